/*
 * Defines the theme and launcher-icon catalogues offered to the user, plus a lookup from a theme
 * key to its accent color. Themes are held in five ThemeChild lists, each wrapped in a ThemeParent
 * group, and themeGroups orders those groups from custom themes to plain colors. customThemes is
 * the only growable list, and themeGroups holds that same ArrayList instance, so entries added to
 * it appear in the first group without rebuilding anything. The other lists come from
 * Arrays.asList and are fixed-size, so adding to or removing from them throws
 * UnsupportedOperationException. colorForTheme is keyed by the short names passed as the third
 * ThemeChild argument, such as "spring" or "simpleblue".
 */
package app.config;

import com.welrovel.bill.entity.ThemeChild;
import com.welrovel.bill.entity.ThemeLogo;
import com.welrovel.bill.entity.ThemeParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every name in launcherIcons also appears in one of the logoGroups lists, so launcherIcons is a
 * ten-entry selection taken from the full grouped icon catalogue; a name added to one list is not
 * added to the other automatically.
 */
public class ThemeConfig {

    // 自定义主题
    public static final List<ThemeChild> customThemes = new ArrayList<>();
    // 夜间主题
    private static final List<ThemeChild> nightThemes = Arrays.asList(
            new ThemeChild("bg_main_night", "萤火", "night", "ic_theme_preview_night", true)
    );

    // 默认主题
    private static final List<ThemeChild> defaultThemes = Arrays.asList(
            new ThemeChild("bg_main", "一木", "default", "ic_theme_preview_default", false)
    );

    // 季节主题
    private static final List<ThemeChild> seasonThemes = Arrays.asList(
            new ThemeChild("bg_main_spring", "春樱", "spring", "ic_theme_preview_spring", true),
            new ThemeChild("bg_main_summer", "夏浪", "summer", "ic_theme_preview_summer", true),
            new ThemeChild("bg_main_autumn", "秋风", "autumn", "ic_theme_preview_autumn", true),
            new ThemeChild("bg_main_winter", "冬雪", "winter", "ic_theme_preview_winter", true)
    );

    // 纯色主题
    private static final List<ThemeChild> simpleColorThemes = Arrays.asList(
            new ThemeChild("colorPrimary_simplegreen", "绿色", "simplegreen", null, false),
            new ThemeChild("colorPrimary_simpleblue", "蓝色", "simpleblue", null, false),
            new ThemeChild("colorPrimary_simpleblack", "黑色", "simpleblack", null, false),
            new ThemeChild("colorPrimary_simplered", "红色", "simplered", null, false),
            new ThemeChild("colorPrimary_simpleyellow", "黄色", "simpleyellow", null, false),
            new ThemeChild("colorPrimary_simplegrey", "灰色", "simplegrey", null, false),
            new ThemeChild("colorPrimary_simpleone", "深蓝", "simpleone", null, false),
            new ThemeChild("colorPrimary_simpletwo", "胭脂", "simpletwo", null, false),
            new ThemeChild("colorPrimary_simplethree", "翠绿", "simplethree", null, false),
            new ThemeChild("colorPrimary_simplefour", "葡萄红", "simplefour", null, false),
            new ThemeChild("colorPrimary_simplefive", "莫兰迪", "simplefive", null, false),
            new ThemeChild("colorPrimary_simplesix", "活力橙", "simplesix", null, false)
    );

    // 主题列表
    public static final List<ThemeParent> themeGroups = Arrays.asList(
            new ThemeParent("自定义主题", customThemes),
            new ThemeParent("夜间主题", nightThemes),
            new ThemeParent("默认主题", defaultThemes),
            new ThemeParent("四季系列", seasonThemes),
            new ThemeParent("纯色主题", simpleColorThemes)
    );

    // 图标
    public static final List<String> launcherIcons = Arrays.asList(
            "ic_launcher",
            "ic_launcher_color_one",
            "ic_launcher_color_five",
            "ic_launcher_dark_two",
            "ic_launcher_dark_one",
            "ic_launcher_person_text",
            "ic_launcher_pixel_text_one",
            "ic_launcher_pixel_one",
            "ic_launcher_cartoon_text_one",
            "ic_launcher_cartoon_one"
    );

    // 图标列表
    public static final List<ThemeLogo> logoGroups = Arrays.asList(
            // 默认图标
            new ThemeLogo("默认",
                    Arrays.asList("ic_launcher")),
            // 深色图标
            new ThemeLogo("深色系列",
                    Arrays.asList("ic_launcher_dark_one", "ic_launcher_dark_two", "ic_launcher_dark_three")),
            // 节日图标
            new ThemeLogo("节日系列",
                    Arrays.asList("ic_launcher_qingming", "ic_launcher_duanwu")),
            // 卡通人物
            new ThemeLogo("卡通人物",
                    Arrays.asList("ic_launcher_person", "ic_launcher_person_text")),
            // 可爱色块
            new ThemeLogo("可爱色块",
                    Arrays.asList("ic_launcher_color_one", "ic_launcher_color_two", "ic_launcher_color_three", "ic_launcher_color_four", "ic_launcher_color_five", "ic_launcher_color_six", "ic_launcher_color_seven")),
            // 像素风格
            new ThemeLogo("像素风",
                    Arrays.asList("ic_launcher_pixel_text_one", "ic_launcher_pixel_text_two", "ic_launcher_pixel_text_three", "ic_launcher_pixel_text_four", "ic_launcher_pixel_text_five", "ic_launcher_pixel_text_six", "ic_launcher_pixel_text_seven",
                            "ic_launcher_pixel_one", "ic_launcher_pixel_two", "ic_launcher_pixel_three", "ic_launcher_pixel_four", "ic_launcher_pixel_five", "ic_launcher_pixel_six", "ic_launcher_pixel_seven")),
            // 多彩描边
            new ThemeLogo("多彩描边",
                    Arrays.asList("ic_launcher_cartoon_text_one", "ic_launcher_cartoon_text_two", "ic_launcher_cartoon_text_three", "ic_launcher_cartoon_text_four", "ic_launcher_cartoon_text_five", "ic_launcher_cartoon_text_six", "ic_launcher_cartoon_text_seven",
                            "ic_launcher_cartoon_one", "ic_launcher_cartoon_two", "ic_launcher_cartoon_three", "ic_launcher_cartoon_four", "ic_launcher_cartoon_five", "ic_launcher_cartoon_six", "ic_launcher_cartoon_seven"))
    );

    /**
     * 根据主题获取颜色
     */
    public static int colorForTheme(String theme) {
        // A switch on a String calls hashCode() on it, so a null theme throws NullPointerException
        // and callers must pass a non-null key. Every branch returns an ARGB int whose top byte
        // 0xFF makes the color fully opaque.
        return switch (theme) {
            // The four season keys each have their own color; for example "spring" yields
            // 0xFFFBA8B2, which is red 0xFB, green 0xA8 and blue 0xB2.
            case "spring" -> 0xFFFBA8B2;
            case "summer" -> 0xFF46C3D5;
            case "autumn" -> 0xFFECB541;
            case "winter" -> 0xFF669BB3;
            // The plain-color keys use the same strings as the simpleColorThemes entries, both the
            // named ones such as "simpleblue" and the numbered ones such as "simpleone";
            // "simplegreen" has no case here.
            case "simpleblue" -> 0xFF5AC5FC;
            case "simpleone" -> 0xFF347497;
            case "simpletwo" -> 0xFFE6A7A2;
            case "simplethree" -> 0xFFAFD892;
            case "simplefour" -> 0xFFCC528F;
            case "simplefive" -> 0xFFA1BECC;
            case "simplesix" -> 0xFFFD823F;
            // This is the only key whose red, green and blue bytes are all zero, giving opaque
            // black.
            case "simpleblack" -> 0xFF000000;
            case "simplered" -> 0xFFF04A5E;
            case "simpleyellow" -> 0xFFFCBD1A;
            case "simplegrey" -> 0xFFBDBEC0;
            // Keys without a case land here, including "default", "night" and "simplegreen" from
            // the lists above and any unknown key, so they all share 0xFF48AB93 and nothing fails.
            // Matching is exact, so "Spring" with a capital letter also returns this color.
            default -> 0xFF48AB93;
        };
    }

}
