/*
 * Parses the text lines returned by OCR for three kinds of card (an ID card, an employment pass
 * and a work permit) into fields of the same OCRResult it was given. Each parser reads the line
 * list from the result's description and returns null when there are fewer than six lines. It then
 * repeatedly deletes lines that look like printed labels, and assigns what is left to fields
 * either by matching patterns or by position. A field is written only when it is still empty, so
 * values set before the call are kept. Any exception ends parsing, and the result is returned as
 * filled so far.
 */
package com.obnomex.slide.userapp.helper;

import com.obnomex.slide.userapp.model.ocr.OCRResult;

import java.util.ArrayList;
import pasca.common.lib.helper.AppHelper;

public class OcrResultParser {
    /**
     * Fills name, date of birth, issue and expiry dates, gender, nationality and ID number from ID
     * card lines. It returns null for fewer than six lines, and otherwise returns the same result
     * object it received.
     */
    public static OCRResult parseIdCard(OCRResult result) {
        try {
            // The cast needs the description to be an ArrayList of strings. Anything else throws
            // ClassCastException, which the catch absorbs, so the result comes back with nothing
            // set.
            ArrayList<String> val = (ArrayList<String>) result.getResult().getDescription();
            // len bounds the number of cleanup passes. A pass that removes nothing leaves the list
            // unchanged for every later pass, and each other pass removes at least one line, so
            // len passes are enough to remove every matching line.
            int len = val.size();
            if (val.size() < 6) {
                return null;
            }
            // Drop the printed label lines so only the card's values remain
            for (int j = 0; j < len; j++) {
                // Each scan removes only the first matching line and then breaks, because removing
                // during a forward scan shifts the later indices. The outer loop repeats the scans
                // to catch further matches.
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("visit"))) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("immigration")) || val.get(i).contains("regulation")) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("name")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    // This scan and the next two are identical, so up to three lines containing
                    // "date" are removed in each pass.
                    if (val.get(i).toLowerCase().trim().contains(("date")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("date")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("date")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("sex")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("nationality")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    // Unlike the other checks, the whole trimmed line must equal "fin", so a line
                    // that only contains those letters is kept.
                    if (val.get(i).toLowerCase().trim().equalsIgnoreCase(("fin")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains("multiple") || val.get(i).toLowerCase().trim().contains("journey")) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("surrender")) || val.get(i).toLowerCase().trim().contains("cancelled")) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    // Any line containing "card" is removed here, not only a label line.
                    if (val.get(i).toLowerCase().trim().contains("expired") || val.get(i).toLowerCase().trim().contains("issued") || val.get(i).toLowerCase().trim().contains("card")) {
                        val.remove(i);
                        break;
                    }
                }
            }
            // The first line left after cleanup is taken as the name. If cleanup emptied the list,
            // get(0) throws and the catch ends parsing with no field set.
            if (AppHelper.isEmptyString(result.getResult().getName()))
                result.getResult().setName(val.get(0));

            // Lines are split on runs of whitespace so the later matches test single words. For
            // example, "12-03-1990 M" becomes "12-03-1990" and "M".
            ArrayList<String> allWords = new ArrayList<>();
            for (int k = 0; k < val.size(); k++) {
                String[] tem = val.get(k).split("\\s+");
                for (String t : tem) {
                    allWords.add(t);
                }
            }


            // Words with a dash are taken as dates, in the order they appear
            int len1 = allWords.size();
            // Within a pass, the first three dashed words go to birth, issue and expiry dates in
            // turn. In later passes the fields are already set, so any further dashed words are
            // removed without being stored. With five dashed words, the fourth and fifth are
            // dropped.
            for (int j = 0; j < len1; j++) {
                for (int k = 0; k < allWords.size(); k++) {
                    if (allWords.get(k).contains("-")) {
                        if (AppHelper.isEmptyString(result.getResult().getDob()))
                            result.getResult().setDob(allWords.get(k));
                        allWords.remove(k);
                        break;
                    }
                }
                for (int k = 0; k < allWords.size(); k++) {
                    if (allWords.get(k).contains("-")) {
                        if (AppHelper.isEmptyString(result.getResult().getDateIssue()))
                            result.getResult().setDateIssue(allWords.get(k));
                        allWords.remove(k);
                        break;
                    }
                }
                for (int k = 0; k < allWords.size(); k++) {
                    if (allWords.get(k).contains("-")) {
                        if (AppHelper.isEmptyString(result.getResult().getDateExpire()))
                            result.getResult().setDateExpire(allWords.get(k));
                        allWords.remove(k);
                        break;
                    }
                }
            }

            for (int k = 0; k < allWords.size(); k++) {
                // This runs after the dates are removed, so a date cannot be taken here. The match
                // is case-sensitive on a word that is exactly uppercase M or F.
                if (allWords.get(k).equals("M") || allWords.get(k).equals("F")) {
                    if (AppHelper.isEmptyString(result.getResult().getGender()))
                        result.getResult().setGender(allWords.get(k));
                    allWords.remove(k);
                    break;
                }
            }

            // Takes the first word that equals, ignoring case, one of the eight listed nationality
            // words.
            for (int k = 0; k < allWords.size(); k++) {
                if (allWords.get(k).equalsIgnoreCase("indonesian") || allWords.get(k).equalsIgnoreCase("Singaporean") || allWords.get(k).equalsIgnoreCase("Filipino")
                        || allWords.get(k).equalsIgnoreCase("Bangladeshi") || allWords.get(k).equalsIgnoreCase("Indian") || allWords.get(k).equalsIgnoreCase("Malaysian")
                        || allWords.get(k).equalsIgnoreCase("Vietnamese") || allWords.get(k).equalsIgnoreCase("Burmese")) {
                    if (AppHelper.isEmptyString(result.getResult().getNationality()))
                        result.getResult().setNationality(allWords.get(k));
                    allWords.remove(k);
                    break;
                }
            }
            // The first remaining word that contains any digit becomes the ID number. Dates,
            // gender and nationality words were removed earlier, so they cannot be picked here.
            for (int k = 0; k < allWords.size(); k++) {
                if (allWords.get(k).matches(".*\\d.*")) {
                    if (AppHelper.isEmptyString(result.getResult().getIdNo()))
                        result.getResult().setIdNo(allWords.get(k));
                    allWords.remove(k);
                    break;
                }
            }
        } catch (Exception e) {
        }

        // Reached both after a full parse and after an exception, so callers may get a partly
        // filled result.
        return result;
    }

    /**
     * Fills issue and expiry dates, employer name, name, occupation and ID number for an
     * employment pass. It returns null for fewer than six lines.
     */
    public static OCRResult parseEmploymentPass(OCRResult result) {
        try {
            ArrayList<String> val = (ArrayList<String>) result.getResult().getDescription();
            int len = val.size();
            if (val.size() < 6) {
                return null;
            }
            // Drop the printed label lines so only the card's values remain
            for (int j = 0; j < len; j++) {
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("employment"))) {
                        val.remove(i);
                        break;
                    }
                }
                // This scan also matches "employment", so together with the scan above up to two
                // such lines are removed per pass.
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("employment")) || val.get(i).toLowerCase().contains("foreign")) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    // A line containing "republic", or a line that is just "of", is dropped, one
                    // per pass.
                    if (val.get(i).toLowerCase().trim().contains(("republic")) || val.get(i).toLowerCase().trim().equals("of")) {
                        val.remove(i);
                        break;
                    }
                }
                // Lines containing "employer" are removed before the positional read below, so the
                // employer name comes from the value line rather than the label.
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("employer")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("name")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("occupation")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("date")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("date")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("date")) ) {
                        val.remove(i);
                        break;
                    }
                }

            }

            // The first dashed line is skipped; the next two are issue and expiry dates
            int len1 = val.size();
            // Whole lines are tested here, not split words as in the ID card parser, and the
            // skipped first dashed line is not stored anywhere. In later passes, further dashed
            // lines are removed without effect because both dates are already set.
            for (int j = 0; j < len1; j++) {
                for (int k = 0; k < val.size(); k++) {
                    if (val.get(k).contains("-")) {
                        val.remove(k);
                        break;
                    }
                }
                for (int k = 0; k < val.size(); k++) {
                    if (val.get(k).contains("-")) {
                        if (AppHelper.isEmptyString(result.getResult().getDateIssue()))
                            result.getResult().setDateIssue(val.get(k));
                        val.remove(k);
                        break;
                    }
                }
                for (int k = 0; k < val.size(); k++) {
                    if (val.get(k).contains("-")) {
                        if (AppHelper.isEmptyString(result.getResult().getDateExpire()))
                            result.getResult().setDateExpire(val.get(k));
                        val.remove(k);
                        break;
                    }
                }
            }
            // The lines left are read by position as employer, name, occupation and ID number. If
            // fewer than four remain, get throws IndexOutOfBoundsException: fields set before that
            // point stay filled, and the later ones stay empty.
            if (AppHelper.isEmptyString(result.getResult().getEmployerName()))
                result.getResult().setEmployerName(val.get(0));
            if (AppHelper.isEmptyString(result.getResult().getName()))
                result.getResult().setName(val.get(1));
            if (AppHelper.isEmptyString(result.getResult().getOccupation()))
                result.getResult().setOccupation(val.get(2));
            if (AppHelper.isEmptyString(result.getResult().getIdNo()))
                result.getResult().setIdNo(val.get(3));

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Fills issue and expiry dates, employer name, address and name for a work permit. It returns
     * null for fewer than six lines.
     */
    public static OCRResult parseWorkPermit(OCRResult result) {
        try {
            ArrayList<String> val = (ArrayList<String>) result.getResult().getDescription();
            int len = val.size();
            if (val.size() < 6) {
                return null;
            }
            // Drop the printed label lines so only the card's values remain
            for (int j = 0; j < len; j++) {
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("work")) || val.get(i).toLowerCase().contains("permit")) {
                        val.remove(i);
                        break;
                    }
                }
                // The same scan runs four times, so up to four lines with any of these words are
                // removed in each outer pass.
                for (int h = 0; h < 4; h++) {
                    for (int i = 0; i < val.size(); i++) {
                        if (val.get(i).toLowerCase().trim().contains(("employment")) || val.get(i).toLowerCase().contains("foreign")
                                || val.get(i).toLowerCase().contains("chapter") || val.get(i).toLowerCase().contains("manpower")) {
                            val.remove(i);
                            break;
                        }
                    }
                }

                for (int i = 0; i < val.size(); i++) {
                    // Any line containing "singapore" is removed, even if it holds other text.
                    if (val.get(i).toLowerCase().trim().contains(("republic")) || val.get(i).toLowerCase().trim().equals("of")
                            || val.get(i).toLowerCase().contains("singapore")) {
                        val.remove(i);
                        break;
                    }
                }

                for (int i = 0; i < val.size(); i++) {
                    // Matches fragments, so lines such as "Employer", "Employment" or
                    // "Application" are all removed.
                    if (val.get(i).toLowerCase().trim().contains(("mplo")) || val.get(i).toLowerCase().contains("catio")) {
                        val.remove(i);
                        break;
                    }
                }

                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("name")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("occupation")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("date")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("date")) ) {
                        val.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < val.size(); i++) {
                    if (val.get(i).toLowerCase().trim().contains(("date")) ) {
                        val.remove(i);
                        break;
                    }
                }

            }

            // The first dashed line is skipped; the next two are issue and expiry dates
            int len1 = val.size();
            for (int j = 0; j < len1; j++) {
                for (int k = 0; k < val.size(); k++) {
                    if (val.get(k).contains("-")) {
                        val.remove(k);
                        break;
                    }
                }
                for (int k = 0; k < val.size(); k++) {
                    if (val.get(k).contains("-")) {
                        if (AppHelper.isEmptyString(result.getResult().getDateIssue()))
                            result.getResult().setDateIssue(val.get(k));
                        val.remove(k);
                        break;
                    }
                }
                for (int k = 0; k < val.size(); k++) {
                    if (val.get(k).contains("-")) {
                        if (AppHelper.isEmptyString(result.getResult().getDateExpire()))
                            result.getResult().setDateExpire(val.get(k));
                        val.remove(k);
                        break;
                    }
                }
            }
            // Three lines are read by position: employer, address and name. Occupation and ID
            // number are not set for a work permit.
            if (AppHelper.isEmptyString(result.getResult().getEmployerName()))
                result.getResult().setEmployerName(val.get(0));
            if (AppHelper.isEmptyString(result.getResult().getAddress()))
                result.getResult().setAddress(val.get(1));
            if (AppHelper.isEmptyString(result.getResult().getName()))
                result.getResult().setName(val.get(2));

        } catch (Exception e) {
        }
        return result;
    }
}
