#!/bin/sh
# Makes R for the app and every AAR package with Debian's aapt, and the resource table Robolectric reads.
# $1: the build directory (target).
set -e
t="$1"
res="-S src/main/res"
pkgs="com.dalvario.anxindagongwang:com.dalvario.zhaogongzuowang:com.dalvario.common:com.dalvario.business_dgq:com.daasuu.ei"
for d in "$t"/aar-x/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  case ":$pkgs:" in *":$p:"*) ;; *) [ -n "$p" ] && pkgs="$pkgs:$p" ;; esac
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" --extra-packages "$pkgs"
