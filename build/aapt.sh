#!/bin/sh
# Unpacks each AAR that Maven copied to target/aars: its classes go on the class path, and aapt
# builds R for the app and every library package, and the resource table Robolectric reads.
set -e
cd "$(dirname "$0")/../target"
res=""; pkgs=""
for aar in aars/*.aar; do
    n=$(basename "$aar" .aar)
    rm -rf "aar/$n"; mkdir -p "aar/$n"; unzip -qo "$aar" -d "aar/$n"
    if [ -f "aar/$n/classes.jar" ]; then unzip -qo "aar/$n/classes.jar" -d classes; fi
    if [ -d "aar/$n/res" ]; then
        res="$res -S aar/$n/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$n/AndroidManifest.xml")"
    fi
done
mkdir -p generated-sources/r
aapt package -f -m -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
    -J generated-sources/r -F resources.ap_
