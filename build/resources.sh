#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (test-only AARs on the test class path) and runs Debian's aapt over the app's and the
# libraries' resources: R for every package, and the resource file that Robolectric loads.
set -e
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar/ids/values
RES=() ; PKGS=()
for f in $T/aars/test/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n; out=$T/test-classes
  [ -f "$T/aars/main/$n.aar" ] && out=$T/classes
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d $out; done
  if [ "$out" = $T/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# materialdrawer 8.x: a bare-float <dimen>, which aapt 1 rejects
sed -i -E 's#<dimen name="([^"]+)">([0-9.]+)</dimen>#<item name="\1" type="dimen" format="float">\2</item>#' $T/aar/*materialdrawer*/res/values/values.xml
# layouts that use an @+id before declaring it: declare every id up front
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' $T/aar/*/res src/main/res | sed 's#@+id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > $T/aar/ids/values/ids.xml
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES[@]}" -S $T/aar/ids --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
