#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in generate-sources).
#  1. explode every AAR that maven-dependency-plugin copied to target/aars/{main,all}-files
#  2. put each AAR's classes.jar (+ libs/*.jar) into target/classes (main scope) or
#     target/test-classes (test-only AARs): Maven puts those dirs on the compile/test class paths
#  3. Debian aapt: app + AAR resources -> target/aapt/resources.ap_ (for Robolectric) and
#     R.java for the app package and every AAR package (AAR classes.jar ships no R classes)
# usage: aapt.sh <basedir> <builddir>
set -euo pipefail
BASE=$1; OUT=$2
AARS=$OUT/aars
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

explode() { # $1=jar/zip file, $2=dest dir  (unzip if present: much faster than one JVM per `jar xf`)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

rm -rf "$AARS/x" "$OUT/aapt" "$OUT/generated-sources/r"
mkdir -p "$AARS/x" "$OUT/aapt" "$OUT/generated-sources/r" "$OUT/classes" "$OUT/test-classes"
for f in "$AARS"/all-files/*.aar; do
  n=$(basename "$f" .aar)
  explode "$f" "$AARS/x/$n"
  if [ -f "$AARS/main-files/$n.aar" ]; then dest=$OUT/classes; else dest=$OUT/test-classes; fi
  for j in "$AARS/x/$n/classes.jar" "$AARS/x/$n"/libs/*.jar; do
    [ -f "$j" ] && explode "$j" "$dest"
  done
done
rm -rf "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF" \
       "$OUT/classes/META-INF/versions" "$OUT/test-classes/META-INF/versions"

# Debian's aapt (aapt1) predates some aapt2-era syntax used in AAR res/values files:
#   <id name="x"/>  ->  <item type="id" name="x"/>
# and framework-res.apk is API 29, which lacks android:lStar (API 31, androidx.core's
# ColorStateListItem): declare a local attr instead, so R.styleable.ColorStateListItem_android_lStar
# still exists (it then reads a private attr, not the framework one).
find "$AARS/x" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g'

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in $(ls -d "$AARS"/x/*/ | sort); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs; R classes for $APP_PKG:$EXTRA"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -A "$BASE/src/main/assets" \
  --min-sdk-version 24 --target-sdk-version 35 \
  --extra-packages "$EXTRA" \
  -J "$OUT/generated-sources/r" -F "$OUT/aapt/resources.ap_"
