#!/bin/sh
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put the .aar files in target/aar/.
#  - unzips each aar to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes
#  - runs Debian's aapt v1: R.java for the app + every aar package with resources, and the resources apk
set -eu
T="$1"                      # ${project.build.directory}
B="$(cd "$(dirname "$0")/../.." && pwd)"   # project basedir
AAR="$T/aar"
GEN="$T/generated-sources/r"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$GEN"

RES=""
PKGS=""
for a in "$AAR"/*.aar; do
  d="${a%.aar}"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
    done
    # aapt v1 rejects the <id name=".."/> short form ("Found tag id where item is expected")
    if [ -d "$d/res" ]; then
      grep -rl '<id ' "$d/res" | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
    fi
  fi
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  # an R class for every library that has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    PKGS="${PKGS:+$PKGS:}$p"
  fi
done

ASSETS=""
if [ -d "$B/src/main/assets" ]; then ASSETS="-A $B/src/main/assets"; fi
# the sample dictionary base of the engine stand-in ships as an asset too, stored uncompressed (-0 sdc) like a real base,
# and so does the pen reader's placeholder recognition data (-0 dt)
if [ -d "$B/stubs/assets" ]; then ASSETS="$ASSETS -A $B/stubs/assets"; fi

TMP="$T/r.tmp"
rm -rf "$TMP"
mkdir -p "$TMP"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" $RES \
  -I "$FRAMEWORK" \
  -J "$TMP" --extra-packages "$PKGS" -0 sdc -0 dt \
  $ASSETS -F "$T/resources.ap_"

# copy only R.java files that changed, so an unchanged build doesn't recompile every class
(cd "$TMP" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$TMP/$f" "$GEN/$f"; then
    mkdir -p "$(dirname "$GEN/$f")"
    cp "$TMP/$f" "$GEN/$f"
  fi
done
rm -rf "$TMP"
