/*
 * Checks that each kind of failure maps to its own ExceptionEngine code.
 */
package com.evmetro.lib.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.junit.Test;

public class ExceptionEngineTest {
    @Test
    public void eachFailureGetsItsOwnCode() {
        assertEquals(ExceptionEngine.NETWORK_ERROR, ExceptionEngine.handleException(new IOException()).getCode());
        // JsonSyntaxException extends JsonParseException, so it takes the parse branch.
        assertEquals(ExceptionEngine.PARSE_ERROR, ExceptionEngine.handleException(new JsonSyntaxException("x")).getCode());
        // Any other exception falls through to UNKNOWN.
        assertEquals(ExceptionEngine.UNKNOWN, ExceptionEngine.handleException(new IllegalStateException()).getCode());
    }
}
