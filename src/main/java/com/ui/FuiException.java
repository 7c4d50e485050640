/*
 * Runtime exception that keeps its message in its own field so append can extend it. append adds
 * text after a comma, so "a" followed by append("b") gives "a, b". With no message set, append
 * starts from the superclass message.
 */
package com.ui;

public class FuiException extends RuntimeException {
    protected String message;

    public FuiException() {
        fillInStackTrace();
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public FuiException append(String message) {
        String current = this.message != null ? this.message : super.getMessage();
        this.message = current == null ? message : current + ", " + message;
        return this;
    }

    public FuiException(String msg) {
        fillInStackTrace();

        this.message = msg;
    }

    public FuiException(Throwable cause) {
        super(cause);
    }
}
