#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml): copies the sources that build, links the
# resources with Debian's aapt into R.java and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
# Classes of an earlier build would stand in for sources now kept out (or tests now gone): compile from clean.
rm -rf $T/classes $T/test-classes
mkdir -p $T/src $T/generated-sources/r $T/test-classes/com/android/tools

# 1. Sources: src/main/java less the files kept out of the build (build/excluded.txt).
{ grep -v '^#' build/excluded.txt || true; } | sed '/^$/d' > $T/excluded.list
rm -rf $T/src; cp -r src/main/java $T/src
(cd $T/src && xargs -r -d '\n' rm -rf < ../excluded.list)

# 2. Library resources, rewritten once into a form that Debian's aapt reads.
if [ ! -f $T/aar-res/.done ]; then
  rm -rf $T/aar-res; mkdir -p $T/aar-res
  for d in $T/aar/*/; do
    a=$(basename "$d")
    [ -d "$d/res" ] || continue
    cp -r "$d/res" $T/aar-res/$a
    find $T/aar-res/$a -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e '/android:lStar/d'
    find $T/aar-res/$a -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  done
  touch $T/aar-res/.done
fi

# 3. aapt: R for the app and each library package, and the resources apk.
pkgs=(); sres=()
for d in $T/aar/*/; do
  a=$(basename "$d")
  [ -d $T/aar-res/$a ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p") && sres+=(-S $T/aar-res/$a)
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${sres[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
# androidx reads android:lStar, which this framework-res lacks (dropped in step 2): it reads the
# library's own lStar instead.
find $T/generated-sources/r -name R.java -exec sed -i -E \
  's#^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +

# 4. Where Robolectric finds them.
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.mibevo.neomobile
PROPS
