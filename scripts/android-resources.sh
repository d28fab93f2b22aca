#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin) before compiling. Maven puts no AAR on a class path,
# so this unpacks the AARs it copied to TARGET/aar, puts their classes on the class path (the
# test-scope ones on the test class path only) and runs Debian's aapt over the app's resources and
# the libraries' resources: it writes the R classes of the app and of each library, and the
# resource package (with the assets) that Robolectric loads.
# Usage: android-resources.sh TARGET RESOURCES_AP_
set -euo pipefail
target=$1
resources=$2
base=$(cd "$(dirname "$0")/.." && pwd)

res_args=()
packages=()
unpack() { # $1: main or test; $2: where their classes go
    mkdir -p "$2"
    for aar in "$target/aar/$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then
            (cd "$2" && jar xf "$dir/classes.jar")
        fi
        if [ "$1" = main ] && [ -d "$dir/res" ]; then
            # aapt 1 refuses the <id name="x"/> shorthand in values files.
            find "$dir/res" -path '*/values*' -name '*.xml' \
                -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$resources" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
