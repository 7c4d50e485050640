/*
 * Holds a whole-number amount as text encoded by TextCodec.encodeSecure, and turns it back into a
 * long through TextCodec.decodeSecure and Long.valueOf each time a value is needed. Every
 * arithmetic method decodes both sides, computes in long and returns a new Amount, leaving the
 * receiver unchanged.
 */
package com.ui;

/**
 * An integer amount kept internally in encoded string form.
 * Arithmetic returns new instances; encoding and decoding are delegated to TextCodec.
 */
public class Amount {
    private String encoded;

    public Amount(Number number) {
        // longValue drops any fraction, so 2.9 is stored as 2, before the digits are encoded.
        this.encoded = String.valueOf(number.longValue());
        encode();
    }
    public Amount subtract(Amount amount) {
        return subtract(amount.toLong());
    }
    public Amount multiply(Number num) {
        long b;
        // Integer and Long multiply exactly in long; any other Number goes through float and is
        // truncated, so 3 times 2.5f gives 7.5 and then 7.
        if (num instanceof Integer || num instanceof Long) {
            b = toLong() * num.longValue();
        } else {
            b = (long)(toLong() * num.floatValue());
        }
        return new Amount(b);
    }

    void encode() {
        encoded = TextCodec.encodeSecure(encoded);
    }

    @Override
    public String toString() {
        // Returns the encoded text rather than the number; a null field reads as "0".
        return encoded == null ? "0" : encoded;
    }

    public Amount subtract(long i) {
        return new Amount(toLong() - i);
    }

    public Amount add(Amount amount) {
        return add(amount.toLong());
    }

    public Amount add(long i) {
        return new Amount(toLong() + i);
    }

    /**
     * With secure true the string is stored as given, taken to be already encoded; otherwise it is
     * encoded first.
     */
    public Amount(String amount, boolean secure) {
        this.encoded = amount;
        if (!secure) {
            encode();
        }
    }

    public boolean isAtLeast(Amount amount) {
        return toLong() >= amount.toLong();
    }

    public Amount divide(Number num) {
        long b;
        // A zero Integer or Long divisor throws ArithmeticException, and 7 / 2 gives 3; other
        // Numbers divide in float, so 7 / 2.0f gives 3.5 and then 3.
        if (num instanceof Integer || num instanceof Long) {
            b = toLong() / num.longValue();
        } else {
            b = (long)(toLong() / num.floatValue());
        }
        return new Amount(b);
    }

    public boolean isAtLeast(long min) {
        return toLong() >= min;
    }

    public long toLong() {
        // Throws NumberFormatException if the decoded text is not a long.
        return Long.valueOf(TextCodec.decodeSecure(encoded));
    }


}
