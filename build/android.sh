#!/usr/bin/env bash
# The Android build step (run by Maven in generate-sources): unpacks each AAR's classes onto the
# class path, links the resources of the AARs and of the app with Debian's aapt2 into R.java and
# a resource package, and writes the file through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/flat $T/generated-sources/r $T/test-classes/com/android/tools
extra=()
libs=()
for aar in $(cd $T/aars && find . -name '*.aar' | sort); do
    dir=$T/aar/${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$T/aars/$aar" -d "$dir"
        # Support 28 and androidx both hold some classes: each family keeps its own package.
        case "$aar" in
            ./com/android/support/*|./android/arch/*) skip='androidx/*' ;;
            ./androidx/*) skip='android/support/*' ;;
            *) skip='-' ;;
        esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' "$skip" -d $T/classes 2>/dev/null || true
        done
        # stubs/com/youth/banner/Banner.java carries both banner APIs the app calls: drop the AAR's.
        case "$aar" in
            ./io/github/youth5201314/banner/*) rm -f $T/classes/com/youth/banner/Banner.class $T/classes/com/youth/banner/Banner'$'*.class ;;
            # stubs/com/alipay/sdk/app/PayTask.java stands in for Alipay's PayTask (billing): drop the AAR's.
            ./com/alipay/sdk/alipaysdk-android/*) rm -f $T/classes/com/alipay/sdk/app/PayTask.class $T/classes/com/alipay/sdk/app/PayTask'$'*.class ;;
        esac
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        flat=$T/flat/$(echo "${aar#./}" | tr '/' '_').zip
        [ -f "$flat" ] || aapt2 compile --dir "$dir/res" -o "$flat"
        libs+=(-R "$flat")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    extra+=("$pkg")
done
# The video recorder library (stand-in under stubs/ and src) reads its resources through its own R.
extra+=(com.sh.shvideolibrary)
rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${libs[@]}" -R $T/flat/app.zip --java $T/generated-sources/r \
    --extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd:)" \
    -A src/main/assets -o $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renvoto.patient
PROPS
