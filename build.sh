# Build and test: AARs into target/classes, R and target/app.apk by aapt, then mvn test
set -e
mvn -q dependency:copy-dependencies -DincludeTypes=aar
cd target
mkdir -p aar gen classes
S= P=
for a in dependency/*.aar; do
 d=aar/$(basename $a .aar)
 unzip -qo $a -d $d
 [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
 [ -d $d/res ] || continue
 grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name=/<item type="id" name=/'
 S="$S -S $d/res" P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J gen -F app.apk
javac -nowarn -d classes $(find gen -name '*.java')
cd ..
mvn test -DargLine=-Drobolectric.usePreinstrumentedJars=false "$@"
