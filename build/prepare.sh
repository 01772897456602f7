#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): lays out the sources that compile (src/main/java less the
# pom's left-out list, plus the stand-ins of stubs/), puts the served AARs' classes on the class path,
# makes and compiles R with Debian's aapt from the app's res and every AAR's res, and writes Robolectric's test config.
# $1: the pom's left-out list (paths under src/main/java).
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
root=$PWD
T=target

rm -rf $T/src-main && mkdir -p $T/src-main
cp -r src/main/java/. $T/src-main/
for f in ${1:-}; do rm "$T/src-main/$f"; done
for d in stubs/*/; do
  [ "$d" = stubs/backend/ ] || cp -r "$d". $T/src-main/
done

mkdir -p $T/classes $T/test-classes $T/aars $T/generated-sources/r $T/android
compile_aars=$(tr ':' '\n' < $T/aars.txt)
res=(-S src/main/res)
pkgs=(com.yikangzs.ykyunyi ando.file)
for aar in $(tr ':' '\n' < $T/aars-test.txt); do
  name=$(basename "$aar" .aar)
  x=$T/aars/$name
  if [ ! -f $x/.unpacked ]; then
    rm -rf $x && mkdir -p $x && unzip -q -o "$aar" -d $x
    if [ -d $x/res ]; then
      # Debian's aapt (API 29) reads these AAR res only after three rewrites.
      find $x/res -name '*.xml' -print0 | xargs -0 -r perl -pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/"\@id\//"\@+id\//g'
    fi
    touch $x/.unpacked
  fi
  dest=$T/test-classes
  grep -qxF "$aar" <<< "$compile_aars" && dest=$T/classes
  if [ ! -f $dest/.aar-$name ]; then
    for j in $x/classes.jar $x/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $dest
    done
    touch $dest/.aar-$name
  fi
  # The old support libraries' res clash with androidx: their classes only.
  case "$aar" in */com/android/support/*) continue ;; esac
  if [ -d $x/res ] && [ $dest = $T/classes ]; then
    res+=(-S $x/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml | head -1))
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/android/resources.ap_ --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
# R's sources are large: javac compiles them once here, and Kotlin and Java read the classes.
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/generated-sources/r -name R.java)

mkdir -p $T/test-classes/com/android/tools
{
  echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$root/$T/android/resources.ap_"
  echo "android_custom_package=com.dalritix.doctor_hepler"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$root/src/main/assets"; fi
} > $T/test-classes/com/android/tools/test_config.properties
