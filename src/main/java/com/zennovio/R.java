package com.zennovio;

public final class R {
    public static final class anim {
        public static final int slide_in_bottom=0x7f05001d;
        public static final int slide_out_bottom=0x7f050020;
    }
    public static final class attr {
        public static final int dividerColor=0x7f0101f0;
        /**  must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<thead>
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
</thead>
<tbody>
<tr><td><code>left</code></td><td>0</td><td></td></tr>
<tr><td><code>right</code></td><td>1</td><td></td></tr>
<tr><td><code>center</code></td><td>2</td><td></td></tr>
</tbody>
</table>

          @attr name com.zennovio:gravity
        */
        public static final int gravity=0x7f0101ec;
        /** color - 中间文字颜色value 		
          @attr name com.zennovio:textColorCenter
        */
        public static final int textColorCenter=0x7f0101ef;
        /** color - 非中间文字颜色value 		
          @attr name com.zennovio:textColorOut
        */
        public static final int textColorOut=0x7f0101ee;
        /**
          @attr name com.zennovio:textSize
        */
        public static final int textSize=0x7f0101ed;
    };
    public static final class bool {
/**  是否自定义字号大小 
 */
        public static final int pickerview_customTextSize=0x7f09000d;
    };
    public static final class color {
/**  背景颜色 
 */
        public static final int bgColor_overlay=0x7f0d0011;
        public static final int green=0x7f0d0078;
        /**  TopBar - 背景颜色 
 */
        public static final int pickerview_bg_topbar=0x7f0d009b;
        /**  TopBar - 按钮背景颜色 
 */
        public static final int pickerview_timebtn_nor=0x7f0d009c;
        public static final int pickerview_timebtn_pre=0x7f0d009d;
        /**  TopBar - 标题颜色 
 */
        public static final int pickerview_topbar_title=0x7f0d009e;
        public static final int pickerview_wheelview_textcolor_center=0x7f0d009f;
        /**  滚轮 - 分割线颜色 
 */
        public static final int pickerview_wheelview_textcolor_divider=0x7f0d00a0;
        /**  滚轮 - 未选中项文字颜色 
 */
        public static final int pickerview_wheelview_textcolor_out=0x7f0d00a1;
        public static final int wheel_timebtn_nor=0x7f0d00d7;
        public static final int wheel_timebtn_pre=0x7f0d00d8;
    };
    public static final class dimen {
/**  滚轮 - 条目文字大小 
 */
        public static final int pickerview_textsize=0x7f0a0095;
        /**  TopBar - 按钮文字大小 
 */
        public static final int pickerview_topbar_btn_textsize=0x7f0a0096;
        /**  TopBar - 顶栏高度 
 */
        public static final int pickerview_topbar_height=0x7f0a0097;
        /**  TopBar - 横向padding 
 */
        public static final int pickerview_topbar_paddingleft=0x7f0a0098;
        public static final int pickerview_topbar_paddingright=0x7f0a0099;
        /**  TopBar - 标题文字大小 
 */
        public static final int pickerview_topbar_title_textsize=0x7f0a009a;
    };
    public static final class drawable {
        public static final int bg_above_timepicker=0x7f02006b;
        public static final int bg_line_timepicker=0x7f02007a;
        public static final int selector_pickerview_btn=0x7f020214;
        public static final int wheel_timebtn=0x7f020267;
        public static final int wheel_val=0x7f020268;
    };
    public static final class id {
        public static final int btnCancel=0x7f0e03af;
        public static final int btnSubmit=0x7f0e03b1;
        public static final int center=0x7f0e0034;
        public static final int content_container=0x7f0e04ab;
        public static final int day=0x7f0e0515;
        public static final int hour=0x7f0e0516;
        public static final int left=0x7f0e0039;
        public static final int min=0x7f0e0517;
        public static final int month=0x7f0e0514;
        public static final int options1=0x7f0e03ac;
        public static final int options2=0x7f0e03ad;
        public static final int options3=0x7f0e03ae;
        public static final int optionspicker=0x7f0e0511;
        public static final int outmost_container=0x7f0e04aa;
        public static final int right=0x7f0e003a;
        public static final int timepicker=0x7f0e0512;
        public static final int tvTitle=0x7f0e03b0;
        public static final int year=0x7f0e0513;
    };
    public static final class integer {
        public static final int animation_default_duration=0x7f0c0004;
    };
    public static final class layout {
        public static final int include_optionspicker=0x7f0400de;
        public static final int include_pickerview_topbar=0x7f0400df;
        public static final int layout_basepickerview=0x7f040147;
        public static final int pickerview_options=0x7f040178;
        public static final int pickerview_time=0x7f040179;
    };
    public static final class string {
        public static final int cancel=0x7f08002e;
        public static final int day=0x7f0800c0;
        public static final int hours=0x7f0800cc;
        public static final int minutes=0x7f0800d0;
        public static final int month=0x7f0800d4;
        /**  TopBar
 */
        public static final int pickerview_cancel=0x7f0800de;
        public static final int pickerview_day=0x7f0800df;
        public static final int pickerview_hours=0x7f0800e0;
        public static final int pickerview_minutes=0x7f0800e1;
        public static final int pickerview_month=0x7f0800e2;
        public static final int pickerview_seconds=0x7f0800e3;
        public static final int pickerview_submit=0x7f0800e4;
        public static final int pickerview_year=0x7f0800e5;
        public static final int pwSubmit=0x7f0800ef;
        public static final int seconds=0x7f0800fa;
        public static final int year=0x7f080115;
    };
    public static final class style {
        public static final int timepopwindow_anim_style=0x7f0b017c;
    };
    public static final class styleable {
/** Attributes that can be used with a wheelview.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #wheelview_dividerColor com.zennovio:dividerColor}</code></td><td>
</td></tr>
           <tr><td><code>{@link #wheelview_gravity com.zennovio:gravity}</code></td><td> must be one of the following constant values.
</td></tr>
           <tr><td><code>{@link #wheelview_textColorCenter com.zennovio:textColorCenter}</code></td><td> color - 中间文字颜色value
</td></tr>
           <tr><td><code>{@link #wheelview_textColorOut com.zennovio:textColorOut}</code></td><td> color - 非中间文字颜色value
</td></tr>
           <tr><td><code>{@link #wheelview_textSize com.zennovio:textSize}</code></td><td>
</td></tr>
           </table>
           @see #wheelview_dividerColor
           @see #wheelview_gravity
           @see #wheelview_textColorCenter
           @see #wheelview_textColorOut
           @see #wheelview_textSize
         */
        public static final int[] wheelview={
            0x7f0101ec, 0x7f0101ed, 0x7f0101ee, 0x7f0101ef,
            0x7f0101f0
        };
        /** <code>com.zennovio:dividerColor</code>
         */
        public static final int wheelview_dividerColor = 4;
        /** <code>com.zennovio:gravity</code>
         */
        public static final int wheelview_gravity = 0;
        /** <code>com.zennovio:textColorCenter</code>
         */
        public static final int wheelview_textColorCenter = 3;
        /** <code>com.zennovio:textColorOut</code>
         */
        public static final int wheelview_textColorOut = 2;
        /** <code>com.zennovio:textSize</code>
         */
        public static final int wheelview_textSize = 1;
    };
}
