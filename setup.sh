#!/bin/sh
# Sets up this machine for the project (Debian, as root): PostgreSQL with the project's database,
# GNU Octave for the MATLAB stand-in, and the paths where the code looks for MATLAB, the model
# functions and the training set.
set -e
cd "$(dirname "$0")"
export DEBIAN_FRONTEND=noninteractive
apt-get update -q
apt-get install -y -q postgresql octave octave-io

mkdir -p /opt/MATLAB/R2010a/bin
ln -sfn "$PWD/stubs/matlab/matlab" /opt/MATLAB/R2010a/bin/matlab
ln -sfn "$PWD/stubs/matlab/matlab" /usr/local/bin/matlab
ln -sfn "$PWD" /opt/AirCleaner_Project

PG=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$PG main" || pg_createcluster "$PG" main
pg_ctlcluster "$PG" main start 2>/dev/null || pg_ctlcluster "$PG" main status >/dev/null
runuser -u postgres -- psql -tAc "SELECT 1 FROM pg_roles WHERE rolname = 'aircleaner'" | grep -q 1 ||
	runuser -u postgres -- psql -c "CREATE ROLE aircleaner LOGIN PASSWORD 'aircleaner'"
runuser -u postgres -- psql -tAc "SELECT 1 FROM pg_database WHERE datname = 'aircleaner'" | grep -q 1 ||
	runuser -u postgres -- createdb -O aircleaner aircleaner
PGPASSWORD=aircleaner psql -q -h localhost -U aircleaner -d aircleaner -f src/main/resources/schema.sql
