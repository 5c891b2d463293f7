#!/usr/bin/env bash
# Compiles src/main/res together with the res/ of every unpacked AAR (target/aars/main/*)
# with Debian's aapt (v1), writes R.java for the app and for every library package,
# and the packaged resources (target/app.ap_) that Robolectric loads.
# Usage: aapt.sh <project basedir> <project build directory> <path of the JDK's jar tool>
set -euo pipefail
base=$1
out=$2
jar=${3:-jar}

# unzip each target/aar-files/{main,test}/X.aar into target/aars/{main,test}/X/ (skipped when up to date)
for scope in main test; do
  [ -d "$out/aar-files/$scope" ] || continue
  for f in "$out/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    dir="$out/aars/$scope/$(basename "$f" .aar)"
    if [ ! -f "$dir/.unpacked" ] || [ "$f" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      (cd "$dir" && "$jar" xf "$f")
      # aapt v1 knows neither the <id name=".."/> shorthand nor a format= on a redeclared android: attribute,
      # and rejects forward @id/ references inside one XML file (aapt2 allows them): turn those into @+id/
      if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
          's/<id\s+name=/<item type="id" name=/g; s/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/<attr name="$1"/g; s/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/<attr name="$1"/g' {} +
      fi
      touch "$dir/.unpacked"
    fi
  done
done
# drop unpacked AARs that are no longer dependencies (their classes stay in target/classes until 'mvn clean')
for dir in "$out"/aars/*/*/; do
  dir=${dir%/}
  [ -d "$dir" ] || continue
  scope=$(basename "$(dirname "$dir")")
  [ -f "$out/aar-files/$scope/$(basename "$dir").aar" ] || rm -rf "$dir"
done
aars="$out/aars/main"
gen="$out/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }
# skip aapt when nothing changed since the last run (keeps the compiler's up-to-date check working)
if [ -f "$out/app.ap_" ] && [ -d "$gen" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$0" "$out/aars/main" -newer "$out/app.ap_" -print -quit)" ]; then
  echo "aapt: resources up to date"
  exit 0
fi
# aapt v1 cannot merge an enum/flag attr declared by two libraries ("Attribute X already defined with incompatible
# format"), as when the old support library (com.android.support.*) sits beside androidx: keep the first declaration
# (in -S order, so androidx's) and turn the later ones into plain references (dropped when at top level)
perl -e '
  my %seen;
  for my $d (@ARGV) {
    for my $f (sort glob("$d/res/values*/*.xml")) {
      open(my $h, "<", $f) or die "$f: $!"; my $c = do { local $/; <$h> }; close $h;
      my $fix = sub {
        my ($xml, $styleable) = @_;
        $xml =~ s{<attr\b([^>]*?)\bname="([^"]+)"([^>]*?)(?<!/)>(.*?)</attr>}{
          my ($a1, $name, $a2, $body) = ($1, $2, $3, $4);
          if ($name !~ /^android:/ && $body =~ /<(?:enum|flag)\b/ && exists $seen{$name} && $seen{$name} ne $d) {
            $styleable ? "<attr name=\"$name\"/>" : "";
          } else {
            $seen{$name} //= $d if $body =~ /<(?:enum|flag)\b/;
            "<attr${a1}name=\"$name\"${a2}>$body</attr>";
          }
        }gse;
        $xml;
      };
      my $n = $c;
      $n =~ s{(<declare-styleable\b.*?</declare-styleable>)}{$fix->($1, 1)}gse;
      $n = $fix->($n, 0);
      if ($n ne $c) { open(my $o, ">", $f) or die "$f: $!"; print $o $n; close $o; print "aapt: turned duplicate enum/flag attrs into references in $f\n"; }
    }
  }' "$aars"/*/
rm -rf "$gen" "$out/app.ap_"
mkdir -p "$gen"
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$base/src/main/AndroidManifest.xml"
      -I "$framework"
      -J "$gen"
      -F "$out/app.ap_"
      -S "$base/src/main/res")
# aapt v1 takes the assets of one directory: merge src/main/assets and each AAR's assets/ (fonts of icon typefaces...)
assets="$out/merged-assets"
rm -rf "$assets"; mkdir -p "$assets"
for a in "$aars"/*/assets "$base/src/main/assets"; do
  [ -d "$a" ] && cp -r "$a"/. "$assets"/
done
[ -n "$(ls -A "$assets")" ] && args+=(-A "$assets")
pkgs=()
for d in "$aars"/*/; do
  d=${d%/}
  has_res=no
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); has_res=yes; fi
  if [ $has_res = yes ] || [ -s "$d/R.txt" ]; then
    pkg=$(grep -o '\bpackage="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi
echo "aapt ${args[*]}" > "$out/aapt-command.txt"
aapt "${args[@]}"
