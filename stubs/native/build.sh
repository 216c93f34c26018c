#!/usr/bin/env bash
# Builds the JNI stand-ins libNativeSqlite3.so (over Debian's libsqlite3-dev) and libNativeFDSAN.so
# into target/native/.
# Run from anywhere; optional argument: another output folder. The JVM then needs
# -Djava.library.path=<repo>/target/native (or that folder).
set -euo pipefail
cd "$(dirname "$0")/../.."
JAVA_HOME="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
OUT="${1:-target/native}"
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$OUT/libNativeSqlite3.so" stubs/native/NativeSqlite3.c -lsqlite3
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$OUT/libNativeFDSAN.so" stubs/native/NativeFDSAN.c
