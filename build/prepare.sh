# Runs in generate-sources: copies the sources that are in the build, then links the resources with aapt.
set -e
cd "$(dirname "$0")/.."
T=target; M=$T/generated-sources/main
rm -rf $M; mkdir -p src/main/assets $M $T/generated-sources/r $T/test-classes/com/android/tools $T/classes
cp -r src/main/java/. $M/
# build/excluded-sources.txt: one path under src/main/java a line (a folder ends in /), '#' starts a comment
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/excluded-sources.txt | while read -r f; do
  [ -z "$f" ] || rm -rf "$M/$f"
done
S=""; P=""
for f in $T/aar/*.aar; do
  d=$T/aar/$(basename $f .aar); rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/MANIFEST.MF'
  if [ -d "$d/res" ]; then
    find $d/res -path '*values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]+)" */>|<item type="id" name="\1"/>|g' {} +
    S="$S -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && P="$P:$p"
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages ${P#:} -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.weltato.newringingclock.android
P
