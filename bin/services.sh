#!/usr/bin/env bash
# 安装并启动 MariaDB、Redis、RabbitMQ（Debian 软件包），建库 qms 与用户 qms/qms，导入 sql/qms.sql。可重复执行。
set -euo pipefail
cd "$(dirname "$0")/.."

missing=()
command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || missing+=(mariadb-server)
command -v redis-server >/dev/null 2>&1 || missing+=(redis-server)
[ -x /usr/sbin/rabbitmq-server ] || missing+=(rabbitmq-server)
if [ ${#missing[@]} -gt 0 ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -q
    apt-get install -y -q "${missing[@]}"
fi

# MariaDB
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe >/dev/null 2>&1 &)
    for _ in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS qms DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'qms'@'localhost' IDENTIFIED BY 'qms';
CREATE USER IF NOT EXISTS 'qms'@'127.0.0.1' IDENTIFIED BY 'qms';
GRANT ALL PRIVILEGES ON qms.* TO 'qms'@'localhost';
GRANT ALL PRIVILEGES ON qms.* TO 'qms'@'127.0.0.1';
FLUSH PRIVILEGES;"
mariadb qms < sql/qms.sql

# Redis
if ! redis-cli ping >/dev/null 2>&1; then
    redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save ''
    for _ in $(seq 30); do redis-cli ping >/dev/null 2>&1 && break; sleep 1; done
fi

# RabbitMQ
if ! rabbitmqctl -q status >/dev/null 2>&1; then
    rabbitmq-server -detached
    rabbitmqctl -q await_startup --timeout 120 >/dev/null 2>&1 || true
    for _ in $(seq 60); do rabbitmqctl -q status >/dev/null 2>&1 && break; sleep 2; done
fi

echo "services: MariaDB 3306, Redis 6379, RabbitMQ 5672 are up"
