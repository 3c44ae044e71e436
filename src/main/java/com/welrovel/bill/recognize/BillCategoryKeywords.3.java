package com.welrovel.bill.recognize;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 账单分类与关键词映射定义类
 * 分类匹配规则，描述词作为判定基础
 */
public class BillCategoryKeywords {

    // 分类映射，键为 "一级分类-二级分类"
    private static final Map<String, CategoryRule> categoryRules = new HashMap<>();
    // 分类简称，例如 送礼人情 简称 送
    private static final Map<String, Set<String>> CATEGORY_ALIASES = new HashMap<>();

    // 分类规则类（支持二级分类和精准匹配）
    public static class CategoryRule {
        public String name; // 一级分类
        public String name2; // 二级分类
        public Set<String> keywords; // 关键词列表
        public Set<String> aliases; // 别名/同义词列表
        public boolean exactMatch; // 是否精准匹配

        /**
         * The keyword and alias sets start empty, so a rule registered with no addKeywords call
         * holds no words at all.
         */
        public CategoryRule(String name, String name2, boolean exactMatch) {
            this.name = name;
            this.name2 = name2;
            this.exactMatch = exactMatch;
            this.keywords = new HashSet<>();
            this.aliases = new HashSet<>();
        }

        /**
         * The words go into a HashSet, so a word repeated in one call or across calls is stored
         * once. Passing a null array throws NullPointerException. A null element is stored as a
         * member of the set.
         */
        public void addKeywords(String... keywords) {
            this.keywords.addAll(Arrays.asList(keywords));
        }

        public void addAliases(String... aliases) {
            this.aliases.addAll(Arrays.asList(aliases));
        }
    }

    /**
     * The map key must be built as name + "-" + name2. A second put with the same key replaces the
     * earlier rule rather than merging the two.
     */
    private static void registerGiftRules() {
        // 送礼人情-红包
        CategoryRule redEnvelope = new CategoryRule("送礼人情", "红包", false);
        // Some words here, such as "红包", are also listed as aliases of the first-level category. A
        // word can therefore sit at both levels.
        redEnvelope.addKeywords("红包", "发红包", "转账", "随礼", "份子钱", "礼金",
                "结婚红包", "生日红包", "压岁钱",
                "开业红包", "满月红包", "百日红包",
                "乔迁红包", "升学红包", "高考红包",
                "丧礼", "白事", "奠仪", "帛金", "吊唁",
                "人情往来", "人情钱", "随份子",
                "凑份子", "喜钱", "喜糖钱", "改口费",
                "压车钱", "新娘红包");
        redEnvelope.addAliases("微信红包", "支付宝红包", "送钱");
        // The string key has to match the name and name2 given to the constructor above. Nothing
        // checks that they agree.
        categoryRules.put("送礼人情-红包", redEnvelope);

        // 送礼人情-礼物
        CategoryRule gift = new CategoryRule("送礼人情", "礼物", false);
        // Pure digit strings such as "520" and "1111" are stored as text like the other keywords.
        gift.addKeywords("礼物", "送礼", "礼品", "生日礼物", "结婚礼物",
                "节日礼物", "情人节", "七夕", "圣诞节",
                "母亲节", "父亲节", "伴手礼",
                "教师节", "儿童节", "中秋节",
                "端午节", "春节", "元旦",
                "元宵节", "重阳节", "520", "214",
                "1111", "双十一", "双十二", "38节",
                "妇女节", "女神节", "周年纪念", "纪念日", "结婚纪念日",
                "毕业礼物", "入职礼物", "乔迁礼物",
                "满月礼", "百日礼", "周岁礼", "升学礼", "礼盒",
                "礼品卡", "购物卡", "提货券", "鲜花", "花束",
                "贺卡", "巧克力礼盒", "茶叶礼盒",
                "水果礼盒", "海鲜礼盒", "烟酒礼盒",
                "中秋月饼礼盒", "端午粽子礼盒",
                "新年礼盒", "年货礼盒", "保健品礼盒",
                "化妆品礼盒", "数码礼物", "首饰礼物",
                "毛绒玩具", "公仔礼物", "DIY礼物");
        gift.addAliases("送人", "礼品", "馈赠");
        categoryRules.put("送礼人情-礼物", gift);

        // 送礼人情-孝敬长辈
        CategoryRule elder = new CategoryRule("送礼人情", "孝敬长辈", false);
        elder.addKeywords("孝敬", "给父母", "给爸妈", "赡养", "赡养费",
                "生活费", "零花钱", "养老", "敬老", "看望父母", "孝顺",
                "给妈妈", "给爸爸", "给爷爷",
                "给奶奶", "给外公", "给外婆",
                "家用钱", "寄钱回家", "打钱给爸妈");
        elder.addAliases("给长辈", "家用", "补贴父母");
        categoryRules.put("送礼人情-孝敬长辈", elder);

        // 送礼人情-借出
        CategoryRule lend = new CategoryRule("送礼人情", "借出", false);
        lend.addKeywords("借出", "借钱", "借给", "外借", "出借");
        lend.addAliases("借别人", "借人");
        categoryRules.put("送礼人情-借出", lend);

        // 送礼人情-打赏
        CategoryRule tip = new CategoryRule("送礼人情", "打赏", false);
        tip.addKeywords("打赏", "小费", "赏钱", "直播打赏", "主播打赏");
        tip.addAliases("赏", "给小费");
        categoryRules.put("送礼人情-打赏", tip);

        // This maps the first-level name to its short forms, not to a CategoryRule. A later put
        // for "送礼人情" replaces the whole set.
        Set<String> giftAlias = new HashSet<>();
        giftAlias.addAll(Arrays.asList("送", "礼", "红包", "借", "孝", "赏"));
        CATEGORY_ALIASES.put("送礼人情", giftAlias);
    }

    private static void registerHealthRules() {
        // 健康医疗-医院
        CategoryRule hospital = new CategoryRule("健康医疗", "医院", false);
        // String matching in a HashSet is case-sensitive, which is why "HPV" and "hpv" are both
        // listed. "根管治疗" is listed twice and kept once.
        hospital.addKeywords("医院", "看病", "挂号", "诊所", "门诊", "急诊", "住院",
                "手术", "检查", "化验", "体检", "CT", "核磁", "B超", "验血", "拍片",
                "医疗费", "治疗费", "诊疗费", "挂号费", "诊查费", "注射", "输液",
                "打针", "抽血", "心电图", "X光", "彩超", "胃镜", "肠镜", "核酸",
                "疫苗", "打疫苗", "接种", "预防针", "HPV", "hpv", "HPV疫苗", "宫颈癌疫苗", "九价HPV", "四价HPV", "二价HPV",
                "九价", "四价", "二价", "流感疫苗", "流感针", "肺炎疫苗", "肺炎链球菌疫苗", "新冠疫苗", "狂犬疫苗",
                "破伤风", "乙肝疫苗", "卡介苗", "13价", "13价肺炎", "23价肺炎", "五联", "五联疫苗", "百白破",
                "麻腮风", "手足口疫苗", "EV71", "拔牙", "补牙", "洗牙", "牙科", "口腔", "口腔科",
                "正畸", "矫正牙齿", "种牙", "种植牙", "牙冠", "根管治疗", "配眼镜", "验光", "眼科", "近视手术",
                "激光手术", "产检", "孕检", "B超检查", "四维彩超", "好大夫", "丁香医生", "微医",
                "春雨医生", "平安好医生", "爱尔眼科", "美年大健康", "慈铭体检", "瑞慈体检",
                "中医", "针灸", "正骨", "中医院", "中医馆", "看牙", "看医生", "去医院",
                "看眼睛", "看皮肤", "看骨科",
                "就诊", "复诊", "复查", "开药", "拿药", "做CT", "拍CT",
                "做核磁", "做B超", "做胃镜", "做肠镜", "牙套", "隐适美", "烤瓷牙",
                "全瓷牙", "牙贴面", "根管治疗", "线上问诊", "互联网医院",
                "看耳鼻喉", "看妇科", "看儿科", "心内科", "神经内科",
                "康复治疗", "物理治疗", "雾化", "透析", "麻醉费", "手术费",
                "护理费", "床位费", "陪护费", "救护车", "120");
        hospital.addAliases("就医", "看诊", "求医");
        categoryRules.put("健康医疗-医院", hospital);

        // 健康医疗-买药
        CategoryRule medicine = new CategoryRule("健康医疗", "买药", false);
        // Entries repeated in this list, such as "999感冒灵", "云南白药", "创可贴" and "眼药水", collapse into
        // one set member. "钙片" and "同仁堂" also appear in 滋补保健, so the same word belongs to two
        // rules.
        medicine.addKeywords("药", "买药", "药店", "药房", "药品", "中药", "西药",
                "感冒药", "消炎药", "止痛药", "维生素", "钙片", "处方药", "非处方药",
                "退烧药", "布洛芬", "对乙酰氨基酚", "阿莫西林", "头孢",
                "阿奇霉素", "创可贴", "碘伏", "酒精", "棉签", "纱布", "绷带",
                "体温计", "血压计", "血糖仪", "眼药水", "滴眼液", "鼻炎喷雾",
                "咽喉片", "止咳糖浆", "板蓝根", "连花清瘟", "胃药",
                "健胃消食片", "藿香正气", "风油精", "清凉油", "花露水",
                "驱蚊液", "避孕套", "安全套", "验孕棒", "早孕试纸", "大参林",
                "老百姓大药房", "老百姓药房", "益丰药房", "一心堂", "国大药房",
                "海王星辰", "同仁堂", "九芝堂", "健之佳", "叮当快药", "叮当",
                "美团买药", "京东健康", "阿里健康", "降压药", "降糖药", "降脂药",
                "胰岛素", "血压药", "口罩", "医用口罩", "N95", "消毒液",
                "云南白药", "999感冒灵", "网上买药", "药膏", "膏药", "跌打药",
                "感康", "999感冒灵", "板蓝根颗粒", "蓝芩口服液", "金嗓子喉宝",
                "西瓜霜", "六神丸", "云南白药气雾剂", "红花油", "万花油",
                "正骨水", "活络油", "双黄连", "蒲地蓝", "三黄片", "牛黄解毒丸",
                "复方甘草片", "妇科药", "男科药", "私处护理", "护理液", "妇科凝胶",
                "眼药水", "玻璃酸钠", "润舒", "莎普爱思", "鼻通", "通鼻",
                "棉签药", "云南白药", "邦迪", "创可贴", "OK绷", "酒精消毒湿巾",
                "医用纱布", "甲状腺片", "优甲乐", "二甲双胍", "阿司匹林", "辛伐他汀");
        medicine.addAliases("购药", "取药", "配药");
        categoryRules.put("健康医疗-买药", medicine);

        // 健康医疗-滋补保健
        CategoryRule supplement = new CategoryRule("健康医疗", "滋补保健", false);
        // Entries repeated in this list, such as "黄芪", "卵磷脂" and "蛋白粉", are stored once.
        // "Swisse"/"swisse" and "GNC"/"gnc" are both needed because set lookup distinguishes case.
        supplement.addKeywords("保健品", "滋补", "补品", "燕窝", "人参", "虫草",
                "枸杞", "阿胶", "蜂蜜", "鱼油", "蛋白粉", "氨糖", "益生菌",
                "褪黑素", "叶黄素", "辅酶Q10", "保健", "养生", "维生素C",
                "维生素D", "维生素E", "维生素B", "复合维生素", "多种维生素",
                "钙片", "铁剂", "锌片", "硒片", "DHA", "EPA", "卵磷脂",
                "螺旋藻", "胶原蛋白", "玻尿酸", "葡萄籽", "花青素", "番茄红素",
                "虾青素", "灵芝", "灵芝孢子粉", "西洋参", "黄芪", "当归",
                "三七", "铁皮石斛", "冬虫夏草", "蜂王浆", "蜂胶", "蜂花粉",
                "麦卢卡蜂蜜", "汤臣倍健", "Swisse", "swisse",
                "善存", "安利", "纽崔莱", "GNC", "gnc", "Blackmores", "澳佳宝",
                "健安喜", "同仁堂", "东阿阿胶", "正官庄", "余仁生", "小仙炖",
                "官栈", "黑芝麻丸", "五黑丸", "红豆薏米", "代餐", "代餐奶昔",
                "酵素", "益生元", "膳食纤维", "泡枸杞", "养生茶", "花胶",
                "桃胶", "雪燕", "氨糖软骨素", "鱼肝油", "深海鱼油", "卵磷脂",
                "脑白金", "蛋白粉", "桂圆", "红枣", "黑芝麻", "黑豆",
                "黑米", "薏米", "茯苓", "白扁豆", "山药", "黄芪",
                "党参", "陈皮", "决明子", "罗汉果", "藏红花");
        supplement.addAliases("营养品", "补充剂", "健康食品");
        categoryRules.put("健康医疗-滋补保健", supplement);

        // Most of these short forms are single characters, and "药" is also a keyword of 买药. Adding
        // another one-character entry adds one more short form for 健康医疗.
        Set<String> healthAlias = new HashSet<>();
        healthAlias.addAll(Arrays.asList("医", "药", "病", "健", "康", "诊", "治"));
        CATEGORY_ALIASES.put("健康医疗", healthAlias);
    }
    
}
