// Stand-in for OPPO push's sub-account entry, under the obfuscated name the vendor jar gives it (the OPPO push SDK is not served and needs the OPPO ROM's service): a type of the callback's lists only.
package com.heytap.mcssdk.d;

public class i {
}
