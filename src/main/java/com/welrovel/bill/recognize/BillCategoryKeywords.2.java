package com.welrovel.bill.recognize;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Static keyword table for bill categorisation. Rules live in static maps filled by
 * populateCategories, so they stay empty until that method has run, and running it again
 * overwrites the same keys with fresh rules.
 */
public class BillCategoryKeywords {

    // 分类规则
    public static class CategoryRule {
        public String name;                    // 一级分类
        public String name2;                   // 二级分类
        public Set<String> keywords;           // 分类关键词
        public Set<String> aliases;            // 分类别名
        public boolean exactMatch;             // 是否需要精确匹配

        /**
         * Both sets start empty and are filled afterwards through addKeywords and addAliases.
         * exactMatch is only stored here; every rule built in populateCategories passes false.
         */
        public CategoryRule(String name, String name2, boolean exactMatch) {
            this.name = name;
            this.name2 = name2;
            this.exactMatch = exactMatch;
            this.keywords = new HashSet<>();
            this.aliases = new HashSet<>();
        }

        public void addKeywords(String... keywords) {
            // Keywords go into a HashSet, so duplicates in the argument list, such as "电影票" given
            // twice, are kept only once, and iteration order is not the order written. Passing
            // null as the whole varargs array makes Arrays.asList throw.
            this.keywords.addAll(Arrays.asList(keywords));
        }

        public void addAliases(String... aliases) {
            this.aliases.addAll(Arrays.asList(aliases));
        }
    }

    // 存储所有分类规则 key为"一级分类-二级分类"
    private static final Map<String, CategoryRule> categoryRules = new HashMap<>();

    // 分类别名映射（一级分类到别名的映射）
    private static final Map<String, Set<String>> CATEGORY_ALIASES = new HashMap<>();

    /**
     * 休闲娱乐
     */
    private static void populateCategories() {
        // --------------------------------------- 休闲娱乐 ---------------------------------------
        // 休闲娱乐 - 电影唱歌
        CategoryRule rl = new CategoryRule("休闲娱乐", "电影唱歌", false);
        // Matching is case-sensitive as far as this table goes, which is why both "CGV" and "cgv",
        // and "KTV" and "ktv", are listed.
        rl.addKeywords(
                "电影", "电影票", "看电影", "影院", "电影院", "影城", "影片", "IMAX", "3D电影",
                "万达影城", "金逸影城", "博纳影城", "CGV", "CGV影城", "cgv", "大地影院",
                "大地影城", "中影国际影城", "中影", "百老汇影城", "新远影城", "幸福蓝海影城",
                "保利影城", "华谊兄弟影院", "横店影城", "卢米埃影城", "耀莱成龙影城",
                "上影集团", "上海影城", "首都电影院", "嘉禾影城", "华夏太平洋影城",
                "猫眼电影", "猫眼", "淘票票", "电影票", "看场电影", "首映", "首映场", "点映",
                "包场", "电影周边", "票根",
                "KTV", "ktv", "唱歌", "K歌", "卡拉OK", "卡拉ok", "纯K", "纯k",
                "量贩", "银乐迪", "钱柜", "量贩ktv", "好乐迪", "百度纯k", "宝乐迪",
                "量贩式", "唱吧", "全民K歌", "唱K", "唱个歌", "去唱歌", "嗨唱"
        );
        rl.addAliases("观影", "娱乐", "消遣");
        // The key has to be built as name + "-" + name2; putting the same key twice replaces the
        // earlier rule without merging its keywords.
        categoryRules.put("休闲娱乐-电影唱歌", rl);

        // 休闲娱乐 - 运动健身
        CategoryRule gm = new CategoryRule("休闲娱乐", "运动健身", false);
        // "Keep" is kept in its mixed case; a lower-case spelling would need its own entry.
        gm.addKeywords(
                "健身", "健身房", "健身卡", "去健身", "私教", "私教课", "私人教练",
                "瑜伽", "普拉提", "游泳", "游泳馆", "游泳健身", "游泳课",
                "运动", "运动健身", "锻炼", "打球", "羽毛球", "篮球", "足球",
                "网球", "乒乓球", "排球", "棒球", "打篮球", "羽毛球场地", "羽毛球场地费",
                "场地费", "球场", "高尔夫", "滑雪", "滑雪票", "雪板", "雪鞋", "雪橇", "滑冰",
                "斯诺克", "保龄球", "壁球", "攀岩", "骑行", "跑步", "马拉松", "登山", "潜水",
                "爬山", "武术", "射击", "射箭", "骑马", "跳伞", "滑翔伞", "格斗",
                "拳击", "搏击", "体育馆", "体育场馆", "棒球俱乐部", "击剑俱乐部",
                "Keep", "超级猩猩", "乐刻", "舞蹈课", "舞蹈", "一兆韦德", "威尔仕", "撸铁", "举铁",
                "办卡", "健身年卡", "健身季卡", "飞盘", "匹克球", "腰旗橄榄球",
                "露营", "徒步", "越野跑", "蹦床", "蹦极", "漂流", "皮划艇", "冲浪", "钓鱼", "滑板", "轮滑",
                "瑜伽馆", "瑜伽课", "瑜伽教练", "普拉提课", "普拉提馆", "游泳课", "游泳教练",
                "私教训练", "搏击课", "团课", "瑜伽年卡", "私教课时"
        );
        gm.addAliases("锻炼", "运动", "健康运动");
        categoryRules.put("休闲娱乐-运动健身", gm);

        // 休闲娱乐 - 旅游度假
        CategoryRule tr = new CategoryRule("休闲娱乐", "旅游度假", false);
        // Some words appear under more than one sub-category: "滑雪场" is here while "滑雪" sits under
        // 运动健身, and "猫眼" is in both 电影唱歌 and 演出. Whichever rule the matcher checks first will win
        // for such text.
        tr.addKeywords(
                "旅游", "度假", "旅行", "酒店", "住宿", "民宿", "宾馆",
                "景点", "门票", "景区", "跟团游", "自由行", "携程", "去哪儿", "飞猪", "马蜂窝", "途牛", "导游",
                "租车自驾", "旅行社", "美团酒店", "同程", "同程旅行", "艺龙", "驴妈妈",
                "穷游", "希尔顿", "Hilton", "万豪", "Marriott",
                "洲际", "IHG", "香格里拉", "Shangri-La", "喜来登", "Sheraton", "凯悦",
                "Hyatt", "威斯汀", "Westin", "丽思卡尔顿", "Ritz-Carlton", "四季酒店",
                "Four Seasons", "华尔道夫", "Waldorf", "文华东方", "Mandarin",
                "安缦", "Accor", "如家", "如家酒店", "Home Inn", "汉庭", "汉庭酒店", "Hanting",
                "锦江之星", "锦江", "七天连锁", "七天酒店", "7天", "全季", "全季酒店",
                "维也纳", "维也纳酒店", "Vienna", "永华酒店", "开元", "开元酒店", "首旅", "首旅建国",
                "建国酒店", "美豪", "美豪酒店", "亚朵", "亚朵酒店", "城市便捷", "格林豪泰",
                "野奢", "途家", "爱彼迎", "Airbnb", "airbnb", "木鸟", "小猪短租",
                "迪士尼", "迪士尼乐园", "Disney", "上海迪士尼", "香港迪士尼", "欢乐谷", "北京欢乐谷",
                "深圳欢乐谷", "成都欢乐谷", "上海欢乐谷", "长隆", "长隆海洋王国", "长隆野生动物园",
                "长隆欢乐世界", "珠海长隆", "方特", "方特欢乐世界", "方特乐园", "Fantawild",
                "珠海海洋王国", "海底世界", "海洋馆", "万达乐园", "融创文旅城", "融创乐园","融创雪世界",
                "华侨城", "世界之窗", "锦绣中华", "北京环球影城", "环球影城", "Universal",
                "北京环球度假区", "乐高乐园", "LEGOLAND", "上海海昌公园","儿童乐园", "亲子乐园",
                "室内游乐园", "室内儿童乐园","莫莉幻想", "悠游堂", "卡通尼", "奥飞欢乐世界",
                "奈尔宝", "奈尔宝家庭中心","星期八小镇", "摩尔庄园", "反斗城", "万达宝贝王",
                "汽车乐园", "动物园", "野生动物园", "海洋馆", "水族馆", "投喂", "聊动物",
                "广州动物园", "上海动物园", "北京动物园", "深圳野生动物园",
                "签证", "签证费", "护照", "护照费", "旅游保险", "买特产",
                "纪念品", "伴手礼", "古镇", "古镇门票", "5A景区", "4A景区",
                "国家公园", "森林公园", "湿地公园", "寺庙", "寺院", "道观", "庙宇", "门票预约", "购票",
                "故宫门票", "颐和园", "天坛", "长城门票", "兵马俑", "黄山", "泰山", "九寨沟", "张家界",
                "西湖", "三亚", "厦门鼓浪屿", "桂林山水", "丽江", "大理", "凤凰古城", "汉服体验",
                "汉服租赁", "拍古装", "旅拍", "旅游摄影", "旅游导购", "露营基地", "营地", "野营",
                "户外营地", "营地体验", "篝火", "滑雪场", "雪场票", "雪场年卡",
                "水上乐园", "水世界", "玛雅水公园"
        );
        tr.addAliases("出游", "游玩", "观光");
        categoryRules.put("休闲娱乐-旅游度假", tr);

        // 休闲娱乐 - 足浴按摩
        CategoryRule fm = new CategoryRule("休闲娱乐", "足浴按摩", false);
        // "良子" is a substring of "华夏良子", so if matching works on substrings, the longer entry adds
        // nothing beyond the shorter one.
        fm.addKeywords(
                "足浴", "足疗", "按摩", "推拿", "SPA", "汗蒸", "桑拿",
                "洗浴", "养生馆", "理疗", "刮痧", "拔罐", "艾灸", "中医按摩",
                "泰式按摩", "精油按摩", "肩颈按摩", "全身按摩", "足道", "洗脚",
                "泡脚", "采耳", "修脚", "搓澡", "泡澡", "搓背", "泡温泉",
                "温泉", "温泉票", "盲人按摩", "正骨推拿", "经络推拿",
                "头疗", "肩颈理疗", "腰部理疗", "热石按摩", "芳香疗法",
                "淋巴排毒", "面部护理", "华夏良子", "富侨", "重庆富侨", "大桶大",
                "康桥", "沐足", "极乐汤", "汤泉", "水疗", "水会", "浴场", "洗浴中心",
                "马杀鸡", "massage", "做按摩", "去按摩", "松骨", "松筋", "药浴",
                "中药泡脚", "足底按摩", "脚底按摩", "郑远元", "郑远元修脚", "千子莲", "良子"
        );
        fm.addAliases("放松", "休息", "解乏");
        categoryRules.put("休闲娱乐-足浴按摩", fm);

        // 休闲娱乐 - 棋牌桌游
        CategoryRule cp = new CategoryRule("休闲娱乐", "棋牌桌游", false);
        // "蹦床公园" here overlaps with "蹦床" in 运动健身, so text containing it can match both rules.
        cp.addKeywords(
                "棋牌", "桌游", "麻将", "扑克", "斗地主", "德州扑克",
                "狼人杀", "剧本杀", "密室逃脱", "VR", "电玩", "游戏厅",
                "网吧", "网咖", "台球", "桌球", "飞镖",
                "搓麻", "打麻将", "打牌", "开黑", "抓娃娃", "夹娃娃", "娃娃机",
                "扭蛋机", "卡丁车", "真人CS",
                "蹦床公园", "剧本杀门店", "密室门票",
                "DIY", "手工DIY", "陶艺", "陶艺体验", "拉胚", "做陶", "捏陶",
                "绘画", "绘画课", "油画体验", "丙烯画",
                "油画", "水彩画", "国画课", "烘焙体验", "烘焙课",
                "蛋糕DIY", "饼干DIY", "巧克力DIY", "扎染", "扎染体验",
                "皮具DIY", "银饰DIY", "戒指DIY", "diy手作",
                "插花", "花艺", "花艺课", "花艺体验",
                "亲子DIY", "亲子手工", "亲子烘焙", "亲子体验"
        );
        cp.addAliases("游戏", "娱乐活动");
        categoryRules.put("休闲娱乐-棋牌桌游", cp);

        // 休闲娱乐 - 演出
        CategoryRule pf = new CategoryRule("休闲娱乐", "演出", false);
        // The 婚庆 and 摄影 groups are filed under 演出 rather than getting a rule of their own, so any
        // bill they match comes out as 休闲娱乐-演出.
        pf.addKeywords(
                "演出", "演唱会", "音乐会", "话剧", "歌剧", "舞剧", "芭蕾",
                "戏曲", "相声", "小品", "脱口秀", "展览", "展会", "博物馆",
                "美术馆", "艺术展", "大麦", "摩天轮","猫眼", "德云社", "开心麻花",
                "笑果文化", "看展", "看话剧", "听相声", "音乐节","草莓音乐节", "迷笛",
                "音乐剧","漫展", "车展", "画展", "灯展", "庙会",
                "市集", "秀动", "纷玩岛",
                //----- 婚庆 -----
                "婚庆", "婚礼", "婚礼策划", "婚庆公司","婚纱照", "婚纱摄影",
                "结婚照", "婚纱","司仪", "婚礼司仪", "主持人","婚礼布置", "婚车", "婚车租赁",
                "婚礼鲜花","金夫人", "薇薇新娘", "蒙娜丽莎","豪典摄影", "毕业典礼", "毕业拍照",
                "毕业写真", "成人礼",
                //----- 摄影 -----
                "宝宝宴", "百日宴", "周岁宴", "宴会布置",     "证件照", "拍证件照", "签证照",
                "海马体", "天真蓝", "海蒂阳光",  "儿童摄影", "宝宝照", "宝宝写真", "百天照",
                "周岁照", "亲子照",      "全家福", "家庭写真",      "个人写真", "个人照", "艺术照",
                "古装写真", "国风写真", "形象照",  "商务照", "形体照",     "孕妇照", "孕妇写真", "情侣写真",
                "闺蜜写真"
        );
        pf.addAliases("看演出", "欣赏", "观演");
        categoryRules.put("休闲娱乐-演出", pf);

        // 休闲娱乐 - 酒吧
        CategoryRule bar = new CategoryRule("休闲娱乐", "酒吧", false);
        bar.addKeywords(
                "酒吧", "酒吧消费", "清吧", "音乐酒吧", "酒店吧", "夜店", "夜场",
                "蒸馏酒吧", "吧台", "卡座","古得汇", "卡座费", "开瓶费", "最低消费",
                "南京1912", "1912酒吧街", "Livehouse", "livehouse", "现场音乐", "乐队演出",
                "蹦迪", "小酒馆", "微醺", "小酌", "喝两杯", "日咖夜酒"
        );
        // Aliases are stored per sub-category. CATEGORY_ALIASES, which is separate, holds the
        // aliases for the top-level category.
        bar.addAliases("去酒吧", "泡吧", "库布");
        categoryRules.put("休闲娱乐-酒吧", bar);
        // 为休闲娱乐大类添加通用别名
        Set<String> entertainmentAliases = new HashSet<>();
        // These single-character aliases match very widely; "看" alone would hit almost any text
        // about watching something, so changes here affect every 休闲娱乐 sub-category.
        entertainmentAliases.addAll(Arrays.asList("玩", "乐", "游", "娱", "闲", "看"));
        // The entry is keyed by the top-level name only. A second put with the same key replaces
        // this set instead of merging into it.
        CATEGORY_ALIASES.put("休闲娱乐", entertainmentAliases);
    }


}
