package com.welrovel.bill.recognize;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 账单分类识别关键词库
 * 包含二级分类关键词及大类单字关键词
 */
public class BillCategoryKeywords {

    // 分类识别规则库，键为 "大类-二级分类"
    private static final Map<String, CategoryRule> categoryRules = new HashMap<>();
    
    // 大类单字关键词库
    private static final Map<String, Set<String>> CATEGORY_ALIASES = new HashMap<>();

    // --- 核心数据结构 ---

    public static class CategoryRule {
        public String name; // 大类名称
        public String name2; // 二级分类名称
        /**
         * This flag is only stored here. Every transport rule below passes false.
         */
        public boolean exactMatch;
        public Set<String> keywords; // 关键词列表
        public Set<String> aliases; // 补充词列表

        /**
         * Both word sets start empty, so a rule with no keywords or aliases added still has
         * non-null sets.
         */
        public CategoryRule(String name, String name2, boolean exactMatch) {
            this.name = name;
            this.name2 = name2;
            this.exactMatch = exactMatch;
            this.keywords = new HashSet<>();
            this.aliases = new HashSet<>();
        }

        /**
         * A HashSet keeps no order and drops repeats. A word listed twice, such as "行李托运" in the
         * flight rule, is stored once. Passing a null array throws from Arrays.asList.
         */
        public void addKeywords(String... kws) {
            this.keywords.addAll(Arrays.asList(kws));
        }

        /**
         * Aliases go in a separate set from keywords. The same word may sit in both sets, as "坐公交"
         * does for public transport.
         */
        public void addAliases(String... als) {
            this.aliases.addAll(Arrays.asList(als));
        }
    }

    /**
     * Fills the shared static maps. A second call rebuilds every rule and replaces the earlier
     * entries under the same keys, because put overwrites.
     */
    private static void initTransportRules() {

        // --- 1. 出行交通 (Transportation) ---

        // 打车 (Taxi / Ride-hailing)
        CategoryRule taxiRule = new CategoryRule("出行交通", "打车", false);
        // Matching by set lookup is case-sensitive, so "UBER", "uber", "T3" and "t3" are each
        // listed separately.
        taxiRule.addKeywords("打车", "出租车", "滴滴", "快车", "专车", "顺风车", "拼车",
                "网约车", "的士", "叫车", "约车", "曹操出行", "首汽约车","T3出行",
                "花小猪","嘀嗒出行","高德打车","美团打车","代驾","出行费","打的",
                "打出租","滴滴打车","滴滴出行","优步","优步出行","UBER","uber",
                "打个车","坐出租车","打的士","摩的","搭车","嘀嗒","嘀嘀","tax",
                "T3","t3","黑车","滴滴专车","滴滴快车","如祺","如祺出行",
                "曹操","曹操专车","小马智行","花小猪打车","万顺叫车","坐小红车",
                "高德地图","万顺","天府行","百度地图打车","滴滴代驾","萝卜快跑",
                "高德地图打车","打車","哈啰出行","哈啰打车","特惠快车","优步打车",
                "神州专车","一号专车","乘滴滴","乘出租车","打车回家","坐滴滴","快的",
                "快的打车","滴滴拼车","滴滴顺风车","嘀嗒拼车","享道出行","车费",
                "打的费","出租车费","路费");
        // "坐车" is also a public-transport keyword. The same word can therefore point to two
        // sub-categories, and whatever reads these rules has to settle the tie.
        taxiRule.addAliases("坐车", "叫的", "约个车");
        // The key must stay in the "大类-二级分类" form, built from the rule's name and name2.
        categoryRules.put("出行交通-打车", taxiRule);

        // 公共交通 (Public Transport)
        CategoryRule publicTransitRule = new CategoryRule("出行交通", "公共交通", false);
        publicTransitRule.addKeywords("公交", "地铁", "轻轨", "公交车", "公共汽车", "公车", "地铁票",
                "公交卡", "交通卡", "一卡通", "城市卡", "乘车卡", "地铁卡", "1号线", "2号线",
                "3号线", "4号线", "5号线", "6号线", "7号线", "8号线", "9号线", "10号线", "11号线",
                "12号线", "13号线", "14号线", "15号线", "18号线", "轨道交通", "磁悬浮", "羊城通", "深圳通",
                "北京一卡通", "上海交通卡", "长安通", "天府通", "武汉通", "易通卡", "湘行通", "潇湘卡",
                "岳阳通", "红山通", "e通卡", "金陵通", "亿通行", "大巴", "客车", "客运", "中巴", "巴士",
                "快速公交", "BRT", "BUS", "bus", "乘公交", "乘地铁", "坐公交", "坐地铁", "搭公交", "搭地铁",
                "公交出行", "汽车票", "班车", "班车费", "校车", "汽车", "三轮车", "坐汽车", "交通费",
                "地鐵", "共享单车", "共享汽车", "单车", "电单车", "骑车", "骑自行车", "租车", "坐车",
                "哈啰单车", "哈罗单车", "哈啰", "摩拜单车", "摩拜", "小黄车", "小绿车",
                "青桔单车", "有轨电车", "轮渡", "过江轮渡", "渡轮", "坐船", "索道", "缆车", "景区索道",
                "景区缆车", "登山缆车", "刷卡", "扫码乘车", "乘车码", "通勤", "上下班交通");
        publicTransitRule.addAliases("坐公交", "坐地铁", "乘车");
        categoryRules.put("出行交通-公共交通", publicTransitRule);

        // 火车票 (Train Ticket)
        CategoryRule trainRule = new CategoryRule("出行交通", "火车", false);
        trainRule.addKeywords("火车","火车票", "高铁", "高铁票","动车","动车票","城际列车", "绿皮车", "K字头", "T字头", "D字头", "G字头", "C字头", "软卧", "硬卧", "软座", "硬座", "无座", "一等座", "二等座",
                "商务座", "12306", "铁路出行", "抢票", "候补", "退票",
                "改签", "买火车票", "买高铁票","坐高铁","智行");
        trainRule.addAliases("坐火车", "乘火车", "搭火车");
        categoryRules.put("出行交通-火车", trainRule);

        // 飞机票 (Plane Ticket)
        CategoryRule flightRule = new CategoryRule("出行交通", "飞机", false);
        flightRule.addKeywords("飞机","飞机票", "机票", "航班", "航空", "登机", "登机牌", "头等舱",
                "商务舱", "经济舱", "飞行", "起飞", "降落", "国航", "南航", "东航",
                "海航", "深航", "厦航", "吉祥航空", "春秋航空", "四川航空", "山东航空",
                "天津航空", "机场", "机场费","燃油费","建设费","行李托运","延误险","航空意外险",
                "接机","送机","携程机票","去哪儿机票","飞猪机票","同程机票","买机票","订机票",
                "退机票","改签机票","值机","中转","廉航","祥鹏航空","华夏航空","中联航","大兴机场",
                "首都机场","浦东机场","白云机场","宝安机场","行李托运");
        flightRule.addAliases("坐飞机", "乘飞机", "搭飞机", "航空出行");
        categoryRules.put("出行交通-飞机", flightRule);

        // 加油 (Gas / Fuel)
        CategoryRule fuelRule = new CategoryRule("出行交通", "加油", false);
        // "壳牌" also appears in the maintenance rule, so a shared keyword here maps to two
        // sub-categories.
        fuelRule.addKeywords("加油", "加油费", "油费", "汽油", "柴油", "92号", "95号", "98号",
                "0号柴油", "中石油", "中石化", "中海油", "壳牌", "加油站", "加气",
                "充电", "充电费", "充电桩", "新能源充电", "石化", "石油", "92#", "95#",
                "92", "95", "换电", "油卡", "油卡充值", "中国石油", "中国石化",
                "充电站", "电瓶车充电", "电车充电", "电动车充电", "汽车充电",
                "Petronas", "Caltex", "特来电", "星星充电", "小桔充电", "国网充电",
                "超充", "超级充电", "蔚来", "小鹏", "理想", "比亚迪充电",
                "特斯拉充电", "Tesla充电", "换电站", "蔚来换电", "充电包", "电池租赁",
                "加油卡充值", "中石油卡", "中石化卡", "壳牌卡");
        fuelRule.addAliases("加满", "油钱", "加油卡");
        categoryRules.put("出行交通-加油", fuelRule);

        // 停车费 (Parking)
        CategoryRule parkingRule = new CategoryRule("出行交通", "停车费", false);
        parkingRule.addKeywords("停车", "停车费", "车位费", "临时停车", "地下停车", "路边停车",
                "停车场", "咪表", "停车券", "停车缴费", "ETCP", "捷停车", "停简单", "小强停车", "代客泊车", "机械车位", "立体停车", "地面停车");
        parkingRule.addAliases("泊车", "存车");
        categoryRules.put("出行交通-停车费", parkingRule);

        // 保养修车 (Car Maintenance / Repair)
        CategoryRule maintenanceRule = new CategoryRule("出行交通", "保养修车", false);
        // "防冻液" appears twice in this list. The set keeps only one copy.
        maintenanceRule.addKeywords("保养", "修车", "汽车保养", "汽车维修", "4S店", "换机油", "换轮胎",
                "换电瓶", "洗车", "打蜡", "抛光", "贴膜", "年检", "年审",
                "验车", "汽车美容", "汽车装饰", "车险", "保险", "机油", "机滤",
                "空滤", "空调滤", "刹车片", "刹车油", "变速箱油", "防冻液", "玻璃水",
                "轮胎", "补胎", "四轮定位", "动平衡", "换雨刮", "雨刮器", "雨刷",
                "换电池", "蓄电池", "火花塞", "正时皮带", "三元催化", "钣金",
                "喷漆", "补漆", "凹陷修复", "划痕修复", "途虎", "途虎养车",
                "天猫养车", "京东养车", "驰加", "米其林驰加", "壳牌", "美孚",
                "嘉实多", "道达尔", "长城润滑油", "交强险", "商业险", "车损险",
                "三者险", "第三者责任险", "座位险", "不计免赔", "人保", "平安车险",
                "太平洋车险", "中国人寿车险", "拖车", "救援", "道路救援", "搭电",
                "换备胎", "审车", "上牌", "过户", "车辆检测", "脚垫", "汽车脚垫", "座垫",
                "座套", "汽车座套", "方向盘套", "靠枕", "车载香水", "汽车香水",
                "行车记录仪", "记录仪", "车载充电器", "车载支架", "手机车载支架",
                "GPS导航", "汽车坐垫", "儿童安全座椅", "汽车遮阳板",
                "汽车遮阳挡", "防晒挡", "防冻液", "倒车雷达", "倒车影像", "胎压监测", "车贴",
                "车标", "改装", "汽车改装", "汽车音响", "氛围灯");
        maintenanceRule.addAliases("车辆维护", "爱车保养");
        categoryRules.put("出行交通-保养修车", maintenanceRule);

        // 其他出行 (Other Transport)
        CategoryRule otherRule = new CategoryRule("出行交通", "其他", false);
        // Broad words such as "出行" and "交通" are kept in the catch-all rule instead of a more
        // specific one.
        otherRule.addKeywords("电动车", "摩托车", "自行车", "出行", "交通", "ETC", "过路费",
                "高速费", "过桥费", "隧道费", "通行费", "高速", "高速公路", "收费站",
                "互通", "服务区", "浙江高速", "江苏高速", "广东高速", "山东高速",
                "河南高速", "安徽高速", "四川高速", "湖南高速", "湖北高速", "河北高速",
                "北京高速", "上海高速", "重庆高速", "天津高速", "福建高速");
        categoryRules.put("出行交通-其他", otherRule);


        // --- 大类单字关键词 ---

        Set<String> travelAliases = new HashSet<>();
        // Single-character words tied to the top category only, with no sub-category, stored under
        // the same name used in the rules' name field.
        travelAliases.addAll(Arrays.asList("车", "路", "油", "停", "行", "驾", "票", "站", "铁", "飞"));
        CATEGORY_ALIASES.put("出行交通", travelAliases);
    }
}
