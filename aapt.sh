#!/bin/bash
# Puts the AARs' classes on the classpath, builds target/app.ap_ and R with aapt2.
set -e
t=target
mkdir -p $t/aar $t/generated-sources/r
zips= pkgs=
for aar in $(tr : ' ' < $t/aars.txt); do
    d=$t/aar/$(basename $aar .aar)
    if [ ! -d $d ]; then
        unzip -qo $aar -d $d
        [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
        if [ -n "$(ls $d/res 2>/dev/null)" ]; then
            # API 31+ folders name resources that Debian's framework-res lacks
            rm -rf $d/res/*-v3?
            # this aapt2 does not know <macro>: put in their values
            ! grep -rq '<macro' $d/res || perl -0 -e 'for (@ARGV) { open F, $_; $s{$_} = <F>; $s{$_} =~ s/\s*<macro name="(.+?)">(.*?)<\/macro>/$m{$1} = $2; ""/ge }
                for (@ARGV) { $s{$_} =~ s/\@macro\/(\w+)/$m{$1}/g; open F, ">", $_; print F $s{$_} }' $(find $d/res -name '*.xml')
            aapt2 compile --dir $d/res -o $d.zip
        fi
    fi
    [ -f $d.zip ] || continue
    zips="$zips -R $d.zip"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
# androidx.core reads android:lStar (API 31): a tiny include declares it
s=$t/shim
mkdir -p $s/res/values
echo '<manifest package="android"/>' > $s/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $s/res/values/attrs.xml
aapt package -f -x -M $s/AndroidManifest.xml -S $s/res -F $s.apk
aapt2 compile --dir src/main/res -o $t/app.zip
aapt2 link -o $t/app.ap_ --manifest src/main/AndroidManifest.xml -A src/main/assets --auto-add-overlay $zips -R $t/app.zip \
    -I /usr/share/android-framework-res/framework-res.apk -I $s.apk --java $t/generated-sources/r --extra-packages ${pkgs#:}
