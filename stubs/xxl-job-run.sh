#!/usr/bin/env bash
# 替身：代替 xxl-job 调度中心（admin，本程序之外的调度器），只用于在本机触发任务。
# 像调度中心那样向执行器内嵌服务器发一次触发（xxl-job-core 2.2.0：POST /run，TriggerParam JSON），打印执行器的回答。
# 回答 {"code":200} 只表示执行器已收下；任务在执行器的线程里运行，日志在 xxl.job.executor.logpath 下。
#
# 用法：stubs/xxl-job-run.sh HANDLER [PARAM]
#   XXL_PORT          执行器端口，默认 9999（xxl.job.executor.port）
#   XXL_ACCESS_TOKEN  执行器的 accessToken，默认 qms-xxl-job（xxl.job.accessToken）
set -euo pipefail

if [ $# -lt 1 ]; then
  echo "usage: $0 HANDLER [PARAM]" >&2
  exit 2
fi

# JSON 字符串转义（反斜杠和双引号）
json_escape() {
  local s=${1//\\/\\\\}
  printf '%s' "${s//\"/\\\"}"
}

now=$(date +%s%3N)
body=$(cat <<EOF
{"jobId":1,"executorHandler":"$(json_escape "$1")","executorParams":"$(json_escape "${2:-}")","executorBlockStrategy":"SERIAL_EXECUTION","executorTimeout":0,"logId":${now},"logDateTime":${now},"glueType":"BEAN","glueSource":"","glueUpdatetime":${now},"broadcastIndex":0,"broadcastTotal":1}
EOF
)

curl -sS -X POST "http://localhost:${XXL_PORT:-9999}/run" \
  -H 'Content-Type: application/json' \
  -H "XXL-JOB-ACCESS-TOKEN: ${XXL_ACCESS_TOKEN:-qms-xxl-job}" \
  -d "$body"
echo
