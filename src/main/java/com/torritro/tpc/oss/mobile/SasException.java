/*
 * Unchecked exception whose four constructors pass an optional message and cause straight to
 * RuntimeException, so it can be thrown without being declared.
 */
package com.torritro.tpc.oss.mobile;

public class SasException extends RuntimeException{
    private static final long serialVersionUID = -8142487232572986928L;

    public SasException() {
        super();

    }

    public SasException(String detailMessage) {
        super(detailMessage);

    }

    public SasException(Throwable throwable) {
        super(throwable);

    }

    public SasException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

    }
}
