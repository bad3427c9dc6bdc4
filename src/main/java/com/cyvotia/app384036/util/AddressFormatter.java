/*
 * Joins the parts of an Address into one space-separated line, skipping parts that are blank or
 * the text "null".
 */
package com.cyvotia.app384036.util;

import android.location.Address;

public final class AddressFormatter {

    public static final String formatAddress(Address address) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isBlankOrNull(address.getFeatureName())) { 
            sb.append(address.getFeatureName()).append(" ");
        }
        int i = 0;
        // getMaxAddressLineIndex is -1 when there are no address lines, so in that case the loop
        // does not run.
        for (i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isBlankOrNull(address.getAddressLine(i))) { 
                sb.append(address.getAddressLine(i)).append(" ");
            }
        }
        if (!StringUtils.isBlankOrNull(address.getLocality())) { 
            sb.append(address.getLocality()).append(" ");
        }
        if (!StringUtils.isBlankOrNull(address.getAdminArea())) { 
            sb.append(address.getAdminArea()).append(" ");
        }
        if (!StringUtils.isBlankOrNull(address.getCountryName())) { 
            sb.append(address.getCountryName()).append(" ");
        }
        // trim drops the trailing space. For example, feature "A", line "B" and country "C" give
        // "A B C", and an address with no usable parts gives "".
        return sb.toString().trim();        
    }
}
