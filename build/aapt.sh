#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class paths and compiles
# src/main/res with the AARs' resources, using Debian's aapt v1, into target/resources.ap_ and the
# libraries' R.java (target/aar/gen). Robolectric reads both through test_config.properties.
set -euo pipefail
T=target/aar
GEN=$T/gen
rm -rf "$T/x" "$GEN"
mkdir -p "$T/x" "$GEN" target/classes target/test-classes

res=() packages=()
unpack() { # unpack AAR $1 and put its classes in $2
  local d=$T/x/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
}
runtime=$(tr ':' ' ' < "$T/runtime.txt")
for a in $runtime; do unpack "$a" target/classes; done
for a in $(tr ':' ' ' < "$T/test.txt"); do
  case " $runtime " in *" $a "*) ;; *) unpack "$a" target/test-classes;; esac
done

# The AARs' resources are written for aapt2; rewrite what aapt v1 rejects.
rm -rf "$T"/x/*/res/*-v3[0-9]
find "$T"/x/*/res -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
  s/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
  s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
'
# Macros (material 1.9+): inline each @macro/x where it is used.
perl -0777 -ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' \
  $(grep -rl '<macro ' "$T"/x/*/res || true) > "$T/macros.tsv"
find "$T"/x/*/res -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  BEGIN { local $/ = "\n"; open(M, "<", "'"$T"'/macros.tsv"); while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
  s/<macro name="[^"]+">[^<]*<\/macro>//g;
  s/\@macro\/([A-Za-z0-9_.]+)/$m{$1}/g;
'
# In layouts, an @id/x used before its @+id/x becomes @+id/x.
find "$T"/x/*/res/layout* -name '*.xml' -print0 | xargs -0 perl -0pi -e 's/"\@id\//"\@+id\//g'

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$GEN" -F target/resources.ap_
# The app's own R and androidx.fragment's R are the project's sources, with the same numbers.
rm -f "$GEN/com/jj/ww/cts/R.java" "$GEN/androidx/fragment/R.java"

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.jj.ww.cts
EOF
