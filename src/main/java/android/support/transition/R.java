package android.support.transition;

public final class R {
    public static final class id {
        public static final int action_container = 2131821043;
        public static final int action_divider = 2131821050;
        public static final int action_image = 2131821044;
        public static final int action_text = 2131821045;
        public static final int actions = 2131821059;
        public static final int async = 2131820640;
        public static final int blocking = 2131820641;
        public static final int chronometer = 2131821055;
        public static final int forever = 2131820642;
        public static final int ghost_view = 2131820562;
        public static final int icon = 2131820732;
        public static final int icon_group = 2131821060;
        public static final int info = 2131821056;
        public static final int italic = 2131820643;
        public static final int line1 = 2131820565;
        public static final int line3 = 2131820566;
        public static final int normal = 2131820610;
        public static final int notification_background = 2131821057;
        public static final int notification_main_column = 2131821052;
        public static final int notification_main_column_container = 2131821051;
        public static final int parent_matrix = 2131820567;
        public static final int right_icon = 2131821058;
        public static final int right_side = 2131821053;
        public static final int save_image_matrix = 2131820570;
        public static final int save_non_transition_alpha = 2131820571;
        public static final int save_scale_type = 2131820572;
        public static final int tag_transition_group = 2131820575;
        public static final int text = 2131820576;
        public static final int text2 = 2131820577;
        public static final int time = 2131821054;
        public static final int title = 2131820580;
        public static final int transition_current_scene = 2131820581;
        public static final int transition_layout_save = 2131820582;
        public static final int transition_position = 2131820583;
        public static final int transition_scene_layoutid_cache = 2131820584;
        public static final int transition_transform = 2131820585;
    }
}
