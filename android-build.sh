#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs that Maven copied into target/aars (classes into
# target/classes, test-only ones into target/test-classes), makes R with Debian's aapt and writes
# the test_config.properties through which Robolectric finds the app.
set -euo pipefail
framework=$1
base=$(cd "$(dirname "$0")" && pwd)
target=$base/target
gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# The pre-androidx support library's res clashes with androidx's attrs: its classes alone are used.
no_res='^(appcompat-v7|recyclerview-v7|support-[a-z-]+)-'

unpack() { # aar, classes folder
    local name dir
    name=$(basename "$1" .aar)
    dir=$target/aar/$name
    unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && ! [[ $name =~ $no_res ]]; then
        res_args+=(-S "$dir/res")
        if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    fi
}

res_args=()
packages=()
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.quavotia.core
PROPS
