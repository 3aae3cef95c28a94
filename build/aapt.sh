#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied: the classes of target/aars onto the class path
# and their res/ after the app's into one aapt run, which writes the R classes of the app and of every
# library package and target/resources.ap_; the classes of target/test-aars onto the test class path.
# Then writes the test_config.properties that Robolectric reads.
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar/test $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for a in $T/test-aars/*.aar; do
  unzip -qo "$a" classes.jar -d $T/aar/test && unzip -qo $T/aar/test/classes.jar -d $T/test-classes
done
RES=() PKGS=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/generated-sources/r
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=ard.one.cardwallet
P
