/*
 * Holds int constants that identify dimension resources, one per name, for code that passes them
 * to Android resource lookups to get sizes. The values are resource IDs, not sizes, so they must
 * match the IDs in the packaged resource table; changing a number by hand makes a lookup fail or
 * return another dimension. The fields are static final compile-time constants, so Java copies
 * them into the classes that use them, and those classes keep the old values until they are
 * recompiled.
 */
package androidx.browser;

public final class R$dimen {
   public static final int browser_actions_context_menu_max_width = 2131165275;
   public static final int browser_actions_context_menu_min_padding = 2131165276;
   public static final int compat_button_inset_horizontal_material = 2131165281;
   public static final int compat_button_inset_vertical_material = 2131165282;
   public static final int compat_button_padding_horizontal_material = 2131165283;
   public static final int compat_button_padding_vertical_material = 2131165284;
   public static final int compat_control_corner_material = 2131165285;
   public static final int compat_notification_large_icon_max_height = 2131165286;
   public static final int compat_notification_large_icon_max_width = 2131165287;
   public static final int notification_action_icon_size = 2131165541;
   public static final int notification_action_text_size = 2131165542;
   public static final int notification_big_circle_margin = 2131165543;
   public static final int notification_content_margin_start = 2131165544;
   public static final int notification_large_icon_height = 2131165545;
   public static final int notification_large_icon_width = 2131165546;
   public static final int notification_main_column_padding_top = 2131165547;
   public static final int notification_media_narrow_margin = 2131165548;
   public static final int notification_right_icon_size = 2131165549;
   public static final int notification_right_side_padding_top = 2131165550;
   public static final int notification_small_icon_background_padding = 2131165551;
   public static final int notification_small_icon_size_as_large = 2131165552;
   public static final int notification_subtext_size = 2131165553;
   public static final int notification_top_pad = 2131165554;
   public static final int notification_top_pad_large_text = 2131165555;
}
