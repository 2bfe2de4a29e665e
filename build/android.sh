#!/usr/bin/env bash
# Android part of the Maven build: unpacks the aar dependencies (classes for javac and the tests,
# res/ for aapt), compiles the app's resources with Debian's aapt into R classes and one resource
# apk, and writes the config by which Robolectric finds that apk and the manifest.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
rdir=$target/generated-sources/r
mkdir -p "$aars" "$rdir" "$target/aar-classes" "$target/classes" "$target/test-classes/com/android/tools"
resargs=()
packages=()
for aar in $(tr ':' '\n' < "$target/aars.txt"); do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/aar-classes" -x 'META-INF/*' 2>/dev/null || true
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/aar-classes" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 does not read three aapt2-era forms; rewrite them in the unpacked copy.
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
            find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
    fi
    [ -d "$dir/res" ] && resargs+=(-S "$dir/res")
    pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -a -F "${pkg//.//}/R\$" >/dev/null; then
        case $pkg in androidx.cardview|androidx.lifecycle.viewmodel.savedstate) ;; *) packages+=("$pkg") ;; esac
    fi
done
cp -r "$target/aar-classes/." "$target/classes/"
extra=$(IFS=:; echo "com.ralrorio.actech${packages[*]:+:${packages[*]}}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${resargs[@]}" -I "$framework" -J "$rdir" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=ralrorio.com.ralrorio
PROPS
