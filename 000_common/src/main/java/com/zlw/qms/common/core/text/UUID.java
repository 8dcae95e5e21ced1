/*
 * Wraps java.util.UUID so callers get a random identifier.
 */
package com.zlw.qms.common.core.text;

import java.io.Serializable;

/**
 * 通用唯一识别码（随机生成，标准的带横线格式）
 */
public final class UUID implements Serializable {
    private static final long serialVersionUID = 1L;

    private final java.util.UUID uuid;

    private UUID(java.util.UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * 获取随机UUID
     */
    public static UUID randomUUID() {
        return new UUID(java.util.UUID.randomUUID());
    }

    @Override
    public String toString() {
        // Delegates to the wrapped value, giving the standard 36-character form of five hex groups
        // joined by hyphens.
        return uuid.toString();
    }
}
