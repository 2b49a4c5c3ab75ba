#!/bin/sh
# Builds the AARs, R classes and Capacitor into target/classes; then tests.
set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
C=node_modules/@capacitor/android/capacitor/src/main
T=target
for a in $T/lib/*.aar; do
    d=${a%.aar}
    unzip -qo $a -d $d
    unzip -qo $d/classes.jar -d $T/classes
    [ ! -d $d/res ] || aapt2 compile --dir $d/res -o $d.zip
    P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt2 compile --dir $C/res -o $T/cap.zip
aapt2 compile --dir src/main/res -o $T/app.zip
# The app's own resources come last, so they win; ids.txt keeps R.java's ids.
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --manifest src/main/AndroidManifest.xml $(printf ' -R %s' $T/lib/*.zip $T/cap.zip $T/app.zip) \
    -A $C/assets -A src/main/assets -o $T/app.apk --stable-ids src/main/ids.txt --java $T/gen \
    --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac --release 17 -cp "$T/classes:$T/lib/*" -d $T/classes $(find $C/java $T/gen -name '*.java')
mvn -B -ntp test
