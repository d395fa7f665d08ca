/*
 * Checks that AccessUtil.validateCapturePoint returns true for a nine-digit capture point and
 * throws for malformed ones, with a message that names the failing part.
 */
package es.obnenia.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AccessUtilTest {

    @Test
    void capturePointOfTheShippedEntitiesIsValid() throws Exception {
        assertTrue(AccessUtil.validateCapturePoint("114010001"));
    }

    @Test
    void wrongCapturePointsAreRefusedWithTheirReason() {
        // Each refused value changes one part of the accepted 114010001: its length, its first
        // digit, its second and third digits, or its fourth and fifth. So each message is tied to
        // one of those parts.
        assertEquals("Se espera un valor numérico de 9 cifras",
                assertThrows(Exception.class, () -> AccessUtil.validateCapturePoint("11401")).getMessage());
        assertEquals("El tipo de entidad no es válido. Valores aceptados: 1 ó 2",
                assertThrows(Exception.class, () -> AccessUtil.validateCapturePoint("314010001")).getMessage());
        assertEquals("El código de provincia no es válido",
                assertThrows(Exception.class, () -> AccessUtil.validateCapturePoint("199010001")).getMessage());
        assertEquals("El código de entidad colaboradora no es válido",
                assertThrows(Exception.class, () -> AccessUtil.validateCapturePoint("114990001")).getMessage());
    }
}
