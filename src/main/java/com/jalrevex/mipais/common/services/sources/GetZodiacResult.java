/*
 * Holds the horoscope list and optional sponsor that Simple XML parses from a "horoscopos"
 * document, and picks the sign for today. getCurrentZodiac walks the list and passes each entry to
 * isCurrent(Zodiac). That method pulls a day/month range out of the description and asks the
 * four-int isCurrent whether the current date falls inside that range in the current year. The
 * first match wins; with no match the first entry is returned, and an empty list yields null.
 */
package com.jalrevex.mipais.common.services.sources;

import com.jalrevex.mipais.common.model.PopupAdvertising;
import com.jalrevex.mipais.common.model.Zodiac;
import com.jalrevex.mipais.common.services.core.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="horoscopos", strict=false)
public class GetZodiacResult implements Result, Serializable {
    
    private static final long serialVersionUID = 143755104122112975L;
    
    /**
     * inline=true maps the repeated Zodiac elements straight under the root, with no wrapping list
     * element; strict=false on the root skips elements with no matching field.
     */
    @ElementList(inline=true)
    private List<Zodiac> zodiacs = new ArrayList<Zodiac>();
    
    /**
     * Optional; stays null when the document has no sponsor element.
     */
    @Element(name="sponsor", required=false)
    private PopupAdvertising advertising;

    public GetZodiacResult() {
        
    }

    public List<Zodiac> getZodiacs() {
        return zodiacs;
    }

    public void setZodiacs(List<Zodiac> zodiacs) {
        this.zodiacs = zodiacs;
    }

    public PopupAdvertising getAdvertising() {
        return advertising;
    }

    public void setAdvertising(PopupAdvertising advertising) {
        this.advertising = advertising;
    }

    @Override
    public String toString() {
        return "GetZodiacResult [sources=" + zodiacs + ", advertising="
                + advertising + "]";
    }

    /**
     * Entries are checked in list order, so when two ranges overlap today the earlier entry is
     * returned.
     */
    public Zodiac getCurrentZodiac() {
        if (!zodiacs.isEmpty()) {
            for (Zodiac z : zodiacs) {
                if (isCurrent(z)) {
                    return z;
                }
            }
            return zodiacs.get(0);        
        }
        return null;
    }

    private boolean isCurrent(int index) {
        boolean current = false;
        switch (index) {
            case 0:
                current = isCurrent(20, 3, 18, 4);
                break;
            case 1:
                current = isCurrent(23, 8, 21, 9);
                break;
            case 2:
                current = isCurrent(23, 10, 21, 11);
                break;
            case 3:
                current = isCurrent(22, 11, 21, 12);
                break;
            case 4:
                current = isCurrent(19, 1, 18, 2);
                break;
            case 5:
                current = isCurrent(19, 4, 20, 5);
                break;
            case 6:
                current = isCurrent(21, 5, 20, 6);
                break;
            case 7:
                current = isCurrent(21, 6, 21, 7);
                break;
            case 8:
                current = isCurrent(22, 9, 22, 10);
                break;
            case 9:
                current = isCurrent(22, 7, 22, 8);
                break;
            case 10:
                current = isCurrent(22, 12, 19, 1);
                break;
            case 11:
                current = isCurrent(19, 2, 19, 3);
                break;
        }
        return current;        
    }

    /**
     * Start is 00:00 of the first day and end is 23:59 of the last day, both in the current year,
     * and the current time is compared strictly against them. Months arrive 1-based and are
     * shifted by one because Calendar months start at zero.
     */
    private boolean isCurrent(int initMonth, int intiDay, int endMonth, int endDay) {
        Calendar init = Calendar.getInstance();
        init.set(init.get(Calendar.YEAR), initMonth-1, intiDay, 0, 0);
        Calendar end = Calendar.getInstance();
        end.set(end.get(Calendar.YEAR), endMonth-1, endDay, 23, 59);
        Calendar now = Calendar.getInstance();
        // Example: 22/12 - 19/1 gives an end of January 19 that is earlier than the December 22
        // start, so today matches if it is after December 22 or before January 19.
        if (end.before(init)) {
            // range wraps around the end of the year
            return (now.after(init) || now.before(end));
        }
        // Example: 21/3 - 20/4 matches only between March 21 00:00 and April 20 23:59 of this
        // year.
        return (now.after(init) && now.before(end));
    }

    private boolean isCurrent(Zodiac zodiac) {
        boolean current = false;
        // The description is read as day/month - day/month, e.g. "21/3 - 20/4". find() searches
        // anywhere in the text; groups 1 and 3 are days and groups 2 and 4 are months.
        String regExp = ".?(\\d{1,2})/(\\d{1,2})\\s-\\s(\\d{1,2})/(\\d{1,2}).*";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(zodiac.getDescription());
        // A description without such a range is treated as not current.
        if (matcher.find()) {
           String monthInit = matcher.group(2);
           String dayInit = matcher.group(1);
           String monthEnd = matcher.group(4);
           String dayEnd = matcher.group(3);
           current = isCurrent(Integer.valueOf(monthInit), Integer.valueOf(dayInit), Integer.valueOf(monthEnd), Integer.valueOf(dayEnd));    
        }
        return current;        
    }

}
