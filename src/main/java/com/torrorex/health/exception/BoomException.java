/*
 * Unchecked exception carrying only a message, so callers need no throws clause.
 */
package com.torrorex.health.exception;

/**
 * 宕机异常
 */
public class BoomException extends RuntimeException {
    public BoomException(String msg) {
        super(msg);
    }
}
