#!/usr/bin/env bash
# Starts the game stand-in with the mod, together with the sign-in stand-in and the stand-in for the
# download and IP-lookup addresses, all on this machine. Commands are read from standard input.
# Usage: ./start.sh [--username NAME]        (game directory: run/game)
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
mkdir -p run/game run/signin/users run/signin/files run/libs
[ -f run/libs/ranges.txt ] || printf '127.0.0.0/8 JP Japan\n' > run/libs/ranges.txt

# A fresh self-signed certificate for libs.example, and a trust store holding it for the game.
rm -f run/libs/libs.p12 run/libs/libs.crt run/libs/trust.p12
keytool -genkeypair -alias libs -keyalg RSA -dname CN=libs.example -ext SAN=dns:libs.example -validity 2 \
    -keystore run/libs/libs.p12 -storetype PKCS12 -storepass changeit 2>/dev/null
keytool -exportcert -alias libs -keystore run/libs/libs.p12 -storepass changeit -file run/libs/libs.crt 2>/dev/null
keytool -importcert -noprompt -alias libs -file run/libs/libs.crt -keystore run/libs/trust.p12 \
    -storetype PKCS12 -storepass changeit 2>/dev/null

java -cp "$CP" standin.SignInServer 28080 run/signin > run/signin.log 2>&1 &
java -cp "$CP" standin.LibsProxy 28081 run/libs run/libs/ranges.txt run/libs/libs.p12 changeit > run/libs.log 2>&1 &
trap 'kill $(jobs -p) 2>/dev/null || true' EXIT

java -cp "$CP" -Dmyau.auth.url=http://127.0.0.1:28080 \
    -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=28081 -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=28081 \
    -Djavax.net.ssl.trustStore=run/libs/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    net.minecraft.client.main.Main run/game "$@"
