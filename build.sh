#!/bin/sh -e
# Does the Android Gradle plugin's part: libraries, AAR classes, resources linked by aapt2, Capacitor compiled.
npm ci -s
mvn -q dependency:copy-dependencies
C=node_modules/@capacitor/android/capacitor/src/main T=target P=
mkdir -p $T/aar $T/res $T/gen
for a in $T/dependency/*.aar; do
  d=$T/aar/$(basename $a .aar); unzip -qo $a -d $d; unzip -qo $d/classes.jar -d $T/classes
  [ ! -d $d/res ] || aapt2 compile --dir $d/res -o $T/res/${d##*/}.zip
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt2 compile --dir $C/res -o $T/res/capacitor.zip
aapt2 compile --dir src/main/res -o $T/app.zip
aapt2 link -o $T/classes/app.apk -I $T/dependency/android-all-*.jar --auto-add-overlay --manifest src/main/AndroidManifest.xml \
  -A src/main/assets -A $C/assets --java $T/gen --custom-package com.getcapacitor.android --extra-packages ${P#:} $T/res/*.zip $T/app.zip
javac -nowarn -d $T/classes -cp "$T/dependency/*:$T/classes" $(find $T/gen $C/java -name '*.java')
