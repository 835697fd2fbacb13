# Links src/main/res (and the stand-ins' stubs/src/main/res) with every AAR's res through Debian's aapt,
# writing R for the app and for each library package, and the resource APK that Robolectric loads.
set -e
T=${1:-target}; L=../android-libs/target/aars; SRC=../src/main
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools $T/aapt-gen
RES=""; PKGS=""
for d in $L/*/ ../stubs/src/main/; do
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then RES="$RES -S $d/res"; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); PKGS="$PKGS:$p"; fi
done
rm -rf $T/aapt-gen/*
aapt package -f -m --auto-add-overlay -M $SRC/AndroidManifest.xml -S $SRC/res $RES -I /usr/share/android-framework-res/framework-res.apk -J $T/aapt-gen --extra-packages ${PKGS#:} -F $T/resources.ap_ --non-constant-id
# src/main/java holds the app's own Manifest class: keep only the R classes aapt writes.
(cd $T/aapt-gen && find . -name R.java) | while read f; do mkdir -p $T/generated-sources/r/$(dirname $f); cmp -s $T/aapt-gen/$f $T/generated-sources/r/$f || cp $T/aapt-gen/$f $T/generated-sources/r/$f; done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$SRC/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.dorromex.tanka
P
