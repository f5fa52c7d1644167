#!/usr/bin/env bash
# Builds the app and starts it under Robolectric with the server stand-in; actions one a line on standard input.
cd "$(dirname "$0")" && exec mvn -q -B test-compile exec:java@app
