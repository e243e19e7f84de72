/*
 * Takes bare digits only: separators fail the pattern, and null or an unlisted brand code returns
 * false before any checksum.
 */
package com.fenrelix.utils;

/**
 * Card number check by brand: the brand's prefix and length, then the Luhn checksum.
 * Brand codes: 0 Visa, 1 MasterCard, 2 American Express, 5 Discover.
 */
public class CCValidationUtil {

    public static boolean validate(String number, byte cardType) {
        if (number == null) {
            return false;
        }
        String pattern;
        switch (cardType) {
            case 0:
                // Visa accepts 13 or 16 digits starting with 4.
                pattern = "4\\d{12}(\\d{3})?";
                break;
            case 1:
                // MasterCard is 16 digits: a four-digit prefix in 5100–5599 or 2221–2720, then 12
                // more.
                pattern = "(5[1-5]\\d{2}|222[1-9]|22[3-9]\\d|2[3-6]\\d{2}|27[01]\\d|2720)\\d{12}";
                break;
            case 2:
                pattern = "3[47]\\d{13}";
                break;
            case 5:
                pattern = "6(011|5\\d{2}|4[4-9]\\d)\\d{12}";
                break;
            default:
                return false;
        }
        return number.matches(pattern) && luhn(number);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            // Every second digit from the right is doubled, and 9 is subtracted when the result is
            // above 9, e.g. 8 becomes 16, then 7.
            if (doubled && (digit *= 2) > 9) {
                digit -= 9;
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
