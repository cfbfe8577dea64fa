#!/bin/sh
# Starts the game the way a user runs it: MicroEmulator's window with the MIDlet HittiteBricks on a
# 360x640 screen, the score server stand-in on a loopback port (SCORE_SERVER_PORT, 8765 by default)
# as the game's HTTP proxy, and the sound stand-in. JAVA_OPTS passes further settings, such as
# -Dsensor.acceleration=0.6,0,0 for the accelerometer stand-in.
set -e
cd "$(dirname "$0")"
mvn -q package -DskipTests
PORT=${SCORE_SERVER_PORT:-8765}
java -cp target/classes ScoreServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:$PWD/stubs/asound.conf \
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" $JAVA_OPTS \
    -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main --usesystemclassloader --resizableDevice 360 640 HittiteBricks
