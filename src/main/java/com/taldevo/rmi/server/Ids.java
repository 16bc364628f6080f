package com.taldevo.rmi.server;

public final class Ids
{
    public static final int f1_help_url_loc = 2130968576;    // Localized f1 help url resource.
    public static final int feedback_lang = 2130968577;     // language setting as it is defined in google feedback resource.
}
