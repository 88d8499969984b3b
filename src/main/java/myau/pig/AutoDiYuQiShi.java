/*
 * Holds fixed tables of 125 country codes, their Chinese names and a region list per country, and
 * draws random country and region picks from them to fill chat-message templates. The static
 * initialisers run in declaration order: COUNTRY_NAMES is filled first, then COUNTRY_REGIONS gets
 * 14 hand-written tables before a loop gives every other code in COUNTRIES five generic regions.
 * Lookup methods read these maps through getRegions and getCountryName, and the print helpers
 * write to standard output. sendRandomCountryRegionMessage passes a getRandomCountryRegion result
 * into a template and hands the text to sendMessage. One shared Random feeds every random choice,
 * and getIPByCountry separately asks the ip-api.com service which country the requesting address
 * is in.
 */
package myau.pig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;

/**
 * All members are static, so the tables are built once, when the class is first initialised, and
 * every caller shares them.
 */
public class AutoDiYuQiShi {

    /**
     * Fetched once at class load through Minecraft.func_71410_x() and read only by sendMessage.
     */
    private static final Minecraft mc = Minecraft.func_71410_x();
    /**
     * One instance serves getRandomCountry, getRandomRegion and getRandomCountryByContinent; it is
     * created without a fixed seed, so picks differ from run to run.
     */
    private static final Random random = new Random();

    /**
     * The array order sets the order of every loop over countries (printing, totals and the
     * region-filling loop) and the index range of getRandomCountry. Being public, the array itself
     * can be written by any caller, which is why getAllCountries returns a clone rather than this
     * reference.
     */
    public static final String[] COUNTRIES = {
        "CN", "US", "JP", "KR", "SG", "HK", "TW", "MY", "TH", "VN",
        "ID", "PH", "IN", "AU", "GB", "DE", "FR", "CA", "BR", "RU",
        "IT", "ES", "NL", "SE", "NO", "FI", "DK", "PL", "CZ", "CH",
        "AT", "BE", "GR", "PT", "HU", "RO", "BG", "HR", "SI", "SK",
        "LT", "LV", "EE", "IS", "IE", "LU", "MT", "CY", "TR", "IL",
        "AE", "SA", "QA", "KW", "OM", "BH", "EG", "ZA", "NG", "KE",
        "MA", "AR", "MX", "CO", "CL", "PE", "VE", "EC", "BO", "PY",
        "UY", "NZ", "PK", "BD", "LK", "NP", "MM", "KH", "LA", "MV",
        "MN", "KZ", "UZ", "KG", "TJ", "TM", "AF", "IQ", "IR", "SY",
        "JO", "LB", "PS", "YE", "SO", "ET", "TZ", "UG", "RW", "ZM",
        "ZW", "BW", "NA", "MZ", "AO", "GA", "CM", "CD", "CG", "CI",
        "SN", "ML", "BF", "NE", "TD", "SD", "LY", "TN", "DZ", "MR",
        "GM", "GN", "SL", "LR", "GW"
    };

    /**
     * Lookups go through getCountryName, which falls back to the code itself, except in
     * printAllCountries, which calls get directly and so would print "null" for a key that is not
     * present.
     */
    private static final Map<String, String> COUNTRY_NAMES = new LinkedHashMap<String, String>();

    static {
        COUNTRY_NAMES.put("CN", "中国");
        COUNTRY_NAMES.put("US", "美国");
        COUNTRY_NAMES.put("JP", "日本");
        COUNTRY_NAMES.put("KR", "韩国");
        COUNTRY_NAMES.put("SG", "新加坡");
        COUNTRY_NAMES.put("HK", "香港");
        COUNTRY_NAMES.put("TW", "台湾");
        COUNTRY_NAMES.put("MY", "马来西亚");
        COUNTRY_NAMES.put("TH", "泰国");
        COUNTRY_NAMES.put("VN", "越南");
        COUNTRY_NAMES.put("ID", "印度尼西亚");
        COUNTRY_NAMES.put("PH", "菲律宾");
        COUNTRY_NAMES.put("IN", "印度");
        COUNTRY_NAMES.put("AU", "澳大利亚");
        COUNTRY_NAMES.put("GB", "英国");
        COUNTRY_NAMES.put("DE", "德国");
        COUNTRY_NAMES.put("FR", "法国");
        COUNTRY_NAMES.put("CA", "加拿大");
        COUNTRY_NAMES.put("BR", "巴西");
        COUNTRY_NAMES.put("RU", "俄罗斯");
        COUNTRY_NAMES.put("IT", "意大利");
        COUNTRY_NAMES.put("ES", "西班牙");
        COUNTRY_NAMES.put("NL", "荷兰");
        COUNTRY_NAMES.put("SE", "瑞典");
        COUNTRY_NAMES.put("NO", "挪威");
        COUNTRY_NAMES.put("FI", "芬兰");
        COUNTRY_NAMES.put("DK", "丹麦");
        COUNTRY_NAMES.put("PL", "波兰");
        COUNTRY_NAMES.put("CZ", "捷克");
        COUNTRY_NAMES.put("CH", "瑞士");
        COUNTRY_NAMES.put("AT", "奥地利");
        COUNTRY_NAMES.put("BE", "比利时");
        COUNTRY_NAMES.put("GR", "希腊");
        COUNTRY_NAMES.put("PT", "葡萄牙");
        COUNTRY_NAMES.put("HU", "匈牙利");
        COUNTRY_NAMES.put("RO", "罗马尼亚");
        COUNTRY_NAMES.put("BG", "保加利亚");
        COUNTRY_NAMES.put("HR", "克罗地亚");
        COUNTRY_NAMES.put("SI", "斯洛文尼亚");
        COUNTRY_NAMES.put("SK", "斯洛伐克");
        COUNTRY_NAMES.put("LT", "立陶宛");
        COUNTRY_NAMES.put("LV", "拉脱维亚");
        COUNTRY_NAMES.put("EE", "爱沙尼亚");
        COUNTRY_NAMES.put("IS", "冰岛");
        COUNTRY_NAMES.put("IE", "爱尔兰");
        COUNTRY_NAMES.put("LU", "卢森堡");
        COUNTRY_NAMES.put("MT", "马耳他");
        COUNTRY_NAMES.put("CY", "塞浦路斯");
        COUNTRY_NAMES.put("TR", "土耳其");
        COUNTRY_NAMES.put("IL", "以色列");
        COUNTRY_NAMES.put("AE", "阿联酋");
        COUNTRY_NAMES.put("SA", "沙特阿拉伯");
        COUNTRY_NAMES.put("QA", "卡塔尔");
        COUNTRY_NAMES.put("KW", "科威特");
        COUNTRY_NAMES.put("OM", "阿曼");
        COUNTRY_NAMES.put("BH", "巴林");
        COUNTRY_NAMES.put("EG", "埃及");
        COUNTRY_NAMES.put("ZA", "南非");
        COUNTRY_NAMES.put("NG", "尼日利亚");
        COUNTRY_NAMES.put("KE", "肯尼亚");
        COUNTRY_NAMES.put("MA", "摩洛哥");
        COUNTRY_NAMES.put("AR", "阿根廷");
        COUNTRY_NAMES.put("MX", "墨西哥");
        COUNTRY_NAMES.put("CO", "哥伦比亚");
        COUNTRY_NAMES.put("CL", "智利");
        COUNTRY_NAMES.put("PE", "秘鲁");
        COUNTRY_NAMES.put("VE", "委内瑞拉");
        COUNTRY_NAMES.put("EC", "厄瓜多尔");
        COUNTRY_NAMES.put("BO", "玻利维亚");
        COUNTRY_NAMES.put("PY", "巴拉圭");
        COUNTRY_NAMES.put("UY", "乌拉圭");
        COUNTRY_NAMES.put("NZ", "新西兰");
        COUNTRY_NAMES.put("PK", "巴基斯坦");
        COUNTRY_NAMES.put("BD", "孟加拉国");
        COUNTRY_NAMES.put("LK", "斯里兰卡");
        COUNTRY_NAMES.put("NP", "尼泊尔");
        COUNTRY_NAMES.put("MM", "缅甸");
        COUNTRY_NAMES.put("KH", "柬埔寨");
        COUNTRY_NAMES.put("LA", "老挝");
        COUNTRY_NAMES.put("MV", "马尔代夫");
        COUNTRY_NAMES.put("MN", "蒙古");
        COUNTRY_NAMES.put("KZ", "哈萨克斯坦");
        COUNTRY_NAMES.put("UZ", "乌兹别克斯坦");
        COUNTRY_NAMES.put("KG", "吉尔吉斯斯坦");
        COUNTRY_NAMES.put("TJ", "塔吉克斯坦");
        COUNTRY_NAMES.put("TM", "土库曼斯坦");
        COUNTRY_NAMES.put("AF", "阿富汗");
        COUNTRY_NAMES.put("IQ", "伊拉克");
        COUNTRY_NAMES.put("IR", "伊朗");
        COUNTRY_NAMES.put("SY", "叙利亚");
        COUNTRY_NAMES.put("JO", "约旦");
        COUNTRY_NAMES.put("LB", "黎巴嫩");
        COUNTRY_NAMES.put("PS", "巴勒斯坦");
        COUNTRY_NAMES.put("YE", "也门");
        COUNTRY_NAMES.put("SO", "索马里");
        COUNTRY_NAMES.put("ET", "埃塞俄比亚");
        COUNTRY_NAMES.put("TZ", "坦桑尼亚");
        COUNTRY_NAMES.put("UG", "乌干达");
        COUNTRY_NAMES.put("RW", "卢旺达");
        COUNTRY_NAMES.put("ZM", "赞比亚");
        COUNTRY_NAMES.put("ZW", "津巴布韦");
        COUNTRY_NAMES.put("BW", "博茨瓦纳");
        COUNTRY_NAMES.put("NA", "纳米比亚");
        COUNTRY_NAMES.put("MZ", "莫桑比克");
        COUNTRY_NAMES.put("AO", "安哥拉");
        COUNTRY_NAMES.put("GA", "加蓬");
        COUNTRY_NAMES.put("CM", "喀麦隆");
        COUNTRY_NAMES.put("CD", "刚果民主共和国");
        COUNTRY_NAMES.put("CG", "刚果共和国");
        COUNTRY_NAMES.put("CI", "科特迪瓦");
        COUNTRY_NAMES.put("SN", "塞内加尔");
        COUNTRY_NAMES.put("ML", "马里");
        COUNTRY_NAMES.put("BF", "布基纳法索");
        COUNTRY_NAMES.put("NE", "尼日尔");
        COUNTRY_NAMES.put("TD", "乍得");
        COUNTRY_NAMES.put("SD", "苏丹");
        COUNTRY_NAMES.put("LY", "利比亚");
        COUNTRY_NAMES.put("TN", "突尼斯");
        COUNTRY_NAMES.put("DZ", "阿尔及利亚");
        COUNTRY_NAMES.put("MR", "毛里塔尼亚");
        COUNTRY_NAMES.put("GM", "冈比亚");
        COUNTRY_NAMES.put("GN", "几内亚");
        COUNTRY_NAMES.put("SL", "塞拉利昂");
        COUNTRY_NAMES.put("LR", "利比里亚");
        COUNTRY_NAMES.put("GW", "几内亚比绍");
    }

    /**
     * Holds a region code, display name and description, all final. Region codes are only looked
     * up within one country's list, so the same code may appear under different countries ("SD" is
     * both a CN and a US entry).
     */
    public static class RegionInfo {
        private final String code;
        private final String name;
        private final String description;

        public RegionInfo(String code, String name, String description) {
            this.code = code;
            this.name = name;
            this.description = description;
        }

        public String getCode() { return code; }
        public String getName() { return name; }
        public String getDescription() { return description; }

        @Override
        public String toString() {
            // new RegionInfo("BJ", "北京", "中国的首都和政治中心") formats as "BJ - 北京 (中国的首都和政治中心)"; the
            // print methods build their own layouts from the getters and do not call this.
            return String.format("%s - %s (%s)", code, name, description);
        }
    }

    /**
     * Each value is a fixed-size list from Arrays.asList, so a caller of getRegions that tries to
     * add or remove gets UnsupportedOperationException, while set would change the shared table
     * for everyone. The loop at the end of the next static block gives every code in COUNTRIES a
     * non-empty list here.
     */
    private static final Map<String, List<RegionInfo>> COUNTRY_REGIONS = new LinkedHashMap<String, List<RegionInfo>>();

    static {
        // 中国省份和直辖市
        COUNTRY_REGIONS.put("CN", Arrays.asList(
            new RegionInfo("BJ", "北京", "中国的首都和政治中心"),
            new RegionInfo("SH", "上海", "中国的经济中心和最大城市"),
            new RegionInfo("GD", "广东", "华南地区，经济发达"),
            new RegionInfo("ZJ", "浙江", "东部沿海，民营经济发达"),
            new RegionInfo("JS", "江苏", "东部沿海，制造业发达"),
            new RegionInfo("SC", "四川", "西南地区，成都所在地"),
            new RegionInfo("HB", "湖北", "华中地区，武汉所在地"),
            new RegionInfo("FJ", "福建", "东南沿海，厦门所在地"),
            new RegionInfo("HN", "湖南", "华中地区，长沙所在地"),
            new RegionInfo("HA", "河南", "中部地区，郑州所在地"),
            new RegionInfo("SD", "山东", "东部沿海，青岛、济南所在地"),
            new RegionInfo("SN", "陕西", "西北地区，西安所在地"),
            new RegionInfo("HL", "黑龙江", "东北地区，哈尔滨所在地"),
            new RegionInfo("LN", "辽宁", "东北地区，沈阳、大连所在地"),
            new RegionInfo("JL", "吉林", "东北地区，长春所在地"),
            new RegionInfo("HE", "河北", "华北地区，石家庄、秦皇岛所在地"),
            new RegionInfo("SX", "山西", "华北地区，太原所在地"),
            new RegionInfo("NM", "内蒙古", "北部地区，呼和浩特所在地"),
            new RegionInfo("NX", "宁夏", "西北地区，银川所在地"),
            new RegionInfo("QH", "青海", "西北地区，西宁所在地"),
            new RegionInfo("GS", "甘肃", "西北地区，兰州所在地"),
            new RegionInfo("XJ", "新疆", "西北地区，乌鲁木齐所在地"),
            new RegionInfo("XZ", "西藏", "西南地区，拉萨所在地"),
            new RegionInfo("YN", "云南", "西南地区，昆明所在地"),
            new RegionInfo("GZ", "贵州", "西南地区，贵阳所在地"),
            new RegionInfo("GX", "广西", "华南地区，南宁所在地"),
            new RegionInfo("HI", "海南", "华南地区，海口、三亚所在地"),
            new RegionInfo("CQ", "重庆", "直辖市，西南经济中心"),
            new RegionInfo("TJ", "天津", "直辖市，北方重要港口"),
            new RegionInfo("HK", "香港", "特别行政区，国际金融中心"),
            new RegionInfo("MO", "澳门", "特别行政区，旅游娱乐中心")
        ));

        // 美国州
        COUNTRY_REGIONS.put("US", Arrays.asList(
            new RegionInfo("CA", "加利福尼亚州", "西海岸，洛杉矶、旧金山所在地"),
            new RegionInfo("TX", "德克萨斯州", "南部，达拉斯、休斯顿所在地"),
            new RegionInfo("NY", "纽约州", "东北部，纽约市所在地"),
            new RegionInfo("FL", "佛罗里达州", "东南部，迈阿密、奥兰多所在地"),
            new RegionInfo("IL", "伊利诺伊州", "中西部，芝加哥所在地"),
            new RegionInfo("PA", "宾夕法尼亚州", "东北部，费城、匹兹堡所在地"),
            new RegionInfo("OH", "俄亥俄州", "中西部，克利夫兰、哥伦布所在地"),
            new RegionInfo("GA", "乔治亚州", "东南部，亚特兰大所在地"),
            new RegionInfo("NC", "北卡罗来纳州", "东南部，夏洛特所在地"),
            new RegionInfo("MI", "密歇根州", "中西部，底特律所在地"),
            new RegionInfo("NJ", "新泽西州", "东北部，紧邻纽约市"),
            new RegionInfo("VA", "弗吉尼亚州", "东部，华盛顿特区周边"),
            new RegionInfo("WA", "华盛顿州", "太平洋西北，西雅图所在地"),
            new RegionInfo("AZ", "亚利桑那州", "西南部，凤凰城所在地"),
            new RegionInfo("MA", "马萨诸塞州", "新英格兰地区，波士顿所在地"),
            new RegionInfo("TN", "田纳西州", "东南部，纳什维尔、孟菲斯所在地"),
            new RegionInfo("IN", "印第安纳州", "中西部，印第安纳波利斯所在地"),
            new RegionInfo("MO", "密苏里州", "中西部，圣路易斯、堪萨斯城所在地"),
            new RegionInfo("MD", "马里兰州", "东部，巴尔的摩所在地"),
            new RegionInfo("WI", "威斯康星州", "中西部，密尔沃基、麦迪逊所在地"),
            new RegionInfo("MN", "明尼苏达州", "中西部，明尼阿波利斯所在地"),
            new RegionInfo("CO", "科罗拉多州", "落基山脉，丹佛所在地"),
            new RegionInfo("AL", "阿拉巴马州", "东南部，伯明翰、蒙哥马利所在地"),
            new RegionInfo("SC", "南卡罗来纳州", "东南部，查尔斯顿、哥伦比亚所在地"),
            new RegionInfo("LA", "路易斯安那州", "南部，新奥尔良、巴吞鲁日所在地"),
            new RegionInfo("KY", "肯塔基州", "东南部，路易斯维尔所在地"),
            new RegionInfo("OR", "俄勒冈州", "太平洋西北，波特兰所在地"),
            new RegionInfo("OK", "俄克拉荷马州", "南部，俄克拉荷马城所在地"),
            new RegionInfo("CT", "康涅狄格州", "新英格兰地区，哈特福德所在地"),
            new RegionInfo("IA", "爱荷华州", "中西部，得梅因所在地"),
            new RegionInfo("MS", "密西西比州", "南部，杰克逊所在地"),
            new RegionInfo("AR", "阿肯色州", "南部，小石城所在地"),
            new RegionInfo("KS", "堪萨斯州", "中西部，威奇托所在地"),
            new RegionInfo("UT", "犹他州", "西部，盐湖城所在地"),
            new RegionInfo("NV", "内华达州", "西部，拉斯维加斯所在地"),
            new RegionInfo("NM", "新墨西哥州", "西部，阿尔伯克基所在地"),
            new RegionInfo("NE", "内布拉斯加州", "中西部，奥马哈、林肯所在地"),
            new RegionInfo("WV", "西弗吉尼亚州", "阿巴拉契亚地区，查尔斯顿所在地"),
            new RegionInfo("ID", "爱达荷州", "西部，博伊西所在地"),
            new RegionInfo("HI", "夏威夷州", "太平洋，檀香山所在地"),
            new RegionInfo("ME", "缅因州", "新英格兰地区，奥古斯塔所在地"),
            new RegionInfo("NH", "新罕布什尔州", "新英格兰地区，康科德所在地"),
            new RegionInfo("RI", "罗德岛州", "新英格兰地区，普罗维登斯所在地"),
            new RegionInfo("MT", "蒙大拿州", "西部，海伦娜所在地"),
            new RegionInfo("DE", "特拉华州", "东部，多佛所在地"),
            new RegionInfo("SD", "南达科他州", "中西部，皮尔所在地"),
            new RegionInfo("ND", "北达科他州", "中西部，俾斯麦所在地"),
            new RegionInfo("AK", "阿拉斯加州", "西北部，朱诺所在地"),
            new RegionInfo("VT", "佛蒙特州", "新英格兰地区，蒙彼利埃所在地"),
            new RegionInfo("WY", "怀俄明州", "西部，夏延所在地"),
            new RegionInfo("DC", "华盛顿特区", "美国首都，联邦特区")
        ));

        // 日本都道府县
        COUNTRY_REGIONS.put("JP", Arrays.asList(
            new RegionInfo("13", "东京都", "日本首都，政治经济中心"),
            new RegionInfo("27", "大阪府", "关西地区，日本第二大都市圈"),
            new RegionInfo("23", "爱知县", "中部地区，名古屋所在地"),
            new RegionInfo("14", "神奈川县", "关东地区，横滨所在地"),
            new RegionInfo("11", "埼玉县", "关东地区，埼玉市所在地"),
            new RegionInfo("12", "千叶县", "关东地区，千叶市所在地"),
            new RegionInfo("40", "福冈县", "九州地区，福冈市所在地"),
            new RegionInfo("28", "兵库县", "关西地区，神户所在地"),
            new RegionInfo("26", "京都府", "关西地区，日本古都"),
            new RegionInfo("44", "大分县", "九州地区"),
            new RegionInfo("01", "北海道", "日本最北端地区"),
            new RegionInfo("02", "青森县", "东北地区"),
            new RegionInfo("03", "岩手县", "东北地区"),
            new RegionInfo("04", "宫城县", "东北地区，仙台所在地"),
            new RegionInfo("05", "秋田县", "东北地区"),
            new RegionInfo("06", "山形县", "东北地区"),
            new RegionInfo("07", "福岛县", "东北地区"),
            new RegionInfo("08", "茨城县", "关东地区"),
            new RegionInfo("09", "栃木县", "关东地区"),
            new RegionInfo("10", "群马县", "关东地区"),
            new RegionInfo("15", "新潟县", "中部地区"),
            new RegionInfo("16", "富山县", "中部地区"),
            new RegionInfo("17", "石川县", "中部地区"),
            new RegionInfo("18", "福井县", "中部地区"),
            new RegionInfo("19", "山梨县", "中部地区"),
            new RegionInfo("20", "长野县", "中部地区"),
            new RegionInfo("21", "岐阜县", "中部地区"),
            new RegionInfo("22", "静冈县", "中部地区"),
            new RegionInfo("24", "三重县", "中部地区"),
            new RegionInfo("25", "滋贺县", "关西地区"),
            new RegionInfo("29", "奈良县", "关西地区"),
            new RegionInfo("30", "和歌山县", "关西地区"),
            new RegionInfo("31", "鸟取县", "中国地区"),
            new RegionInfo("32", "岛根县", "中国地区"),
            new RegionInfo("33", "冈山县", "中国地区"),
            new RegionInfo("34", "广岛县", "中国地区，广岛市所在地"),
            new RegionInfo("35", "山口县", "中国地区"),
            new RegionInfo("36", "德岛县", "四国地区"),
            new RegionInfo("37", "香川县", "四国地区"),
            new RegionInfo("38", "爱媛县", "四国地区"),
            new RegionInfo("39", "高知县", "四国地区"),
            new RegionInfo("41", "佐贺县", "九州地区"),
            new RegionInfo("42", "长崎县", "九州地区"),
            new RegionInfo("43", "熊本县", "九州地区"),
            new RegionInfo("45", "宫崎县", "九州地区"),
            new RegionInfo("46", "鹿儿岛县", "九州地区"),
            new RegionInfo("47", "冲绳县", "日本最南端地区")
        ));

        // 韩国道
        COUNTRY_REGIONS.put("KR", Arrays.asList(
            new RegionInfo("11", "首尔特别市", "韩国首都，政治经济中心"),
            new RegionInfo("26", "釜山广域市", "韩国第二大城市，重要港口"),
            new RegionInfo("27", "大邱广域市", "韩国第四大城市"),
            new RegionInfo("28", "仁川广域市", "韩国第三大城市，重要港口"),
            new RegionInfo("30", "大田广域市", "韩国科技中心"),
            new RegionInfo("29", "光州广域市", "韩国西南部中心"),
            new RegionInfo("31", "蔚山广域市", "韩国工业重镇"),
            new RegionInfo("41", "京畿道", "首尔周边地区"),
            new RegionInfo("42", "江原道", "韩国东部山区"),
            new RegionInfo("43", "忠清北道", "韩国中部地区"),
            new RegionInfo("44", "忠清南道", "韩国中部地区"),
            new RegionInfo("45", "全罗北道", "韩国西南部地区"),
            new RegionInfo("46", "全罗南道", "韩国西南部地区"),
            new RegionInfo("47", "庆尚北道", "韩国东南部地区"),
            new RegionInfo("48", "庆尚南道", "韩国东南部地区"),
            new RegionInfo("49", "济州特别自治道", "韩国最南端，旅游胜地"),
            new RegionInfo("50", "世宗特别自治市", "韩国行政中心")
        ));

        // 英国地区
        COUNTRY_REGIONS.put("GB", Arrays.asList(
            new RegionInfo("ENG", "英格兰", "英国最大的构成国"),
            new RegionInfo("SCT", "苏格兰", "英国北部，爱丁堡、格拉斯哥所在地"),
            new RegionInfo("WLS", "威尔士", "英国西部，卡迪夫所在地"),
            new RegionInfo("NIR", "北爱尔兰", "爱尔兰岛东北部，贝尔法斯特所在地"),
            new RegionInfo("LDN", "伦敦", "英国首都，欧洲金融中心"),
            new RegionInfo("MAN", "曼彻斯特", "英格兰北部重要城市"),
            new RegionInfo("BIR", "伯明翰", "英格兰中部第二大城市"),
            new RegionInfo("LEI", "利兹", "英格兰北部城市"),
            new RegionInfo("GLA", "格拉斯哥", "苏格兰最大城市"),
            new RegionInfo("LIV", "利物浦", "英格兰西北部港口城市"),
            new RegionInfo("EDB", "爱丁堡", "苏格兰首府"),
            new RegionInfo("SHE", "谢菲尔德", "英格兰北部工业城市"),
            new RegionInfo("BRI", "布里斯托尔", "英格兰西南部城市"),
            new RegionInfo("MCH", "曼彻斯特", "英格兰西北部城市"),
            new RegionInfo("LEE", "利兹", "英格兰约克郡城市"),
            new RegionInfo("CAR", "加的夫", "威尔士首府")
        ));

        // 德国联邦州
        COUNTRY_REGIONS.put("DE", Arrays.asList(
            new RegionInfo("BE", "柏林", "德国首都"),
            new RegionInfo("BY", "巴伐利亚州", "德国南部，慕尼黑所在地"),
            new RegionInfo("BW", "巴登-符腾堡州", "德国西南部，斯图加特所在地"),
            new RegionInfo("NW", "北莱茵-威斯特法伦州", "德国西部，科隆、杜塞尔多夫所在地"),
            new RegionInfo("HE", "黑森州", "德国中部，法兰克福所在地"),
            new RegionInfo("SN", "萨克森州", "德国东部，德累斯顿、莱比锡所在地"),
            new RegionInfo("NI", "下萨克森州", "德国西北部，汉诺威所在地"),
            new RegionInfo("RP", "莱茵兰-普法尔茨州", "德国西南部，美因茨所在地"),
            new RegionInfo("SH", "石勒苏益格-荷尔斯泰因州", "德国北部，基尔所在地"),
            new RegionInfo("BB", "勃兰登堡州", "德国东部，波茨坦所在地"),
            new RegionInfo("ST", "萨克森-安哈尔特州", "德国东部，马格德堡所在地"),
            new RegionInfo("TH", "图林根州", "德国中部，爱尔福特所在地"),
            new RegionInfo("HH", "汉堡", "德国重要港口城市"),
            new RegionInfo("MV", "梅克伦堡-前波美拉尼亚州", "德国东北部"),
            new RegionInfo("SL", "萨尔州", "德国西南部"),
            new RegionInfo("HB", "不来梅", "德国北部州"),
            new RegionInfo("NRW", "北莱茵-威斯特法伦州", "德国人口最多的州")
        ));

        // 法国大区
        COUNTRY_REGIONS.put("FR", Arrays.asList(
            new RegionInfo("IDF", "法兰西岛大区", "巴黎所在地，法国首都圈"),
            new RegionInfo("PDL", "卢瓦尔河地区大区", "法国西部，南特所在地"),
            new RegionInfo("BRE", "布列塔尼大区", "法国西北部，雷恩所在地"),
            new RegionInfo("NOR", "诺曼底大区", "法国西北部，鲁昂、卡昂所在地"),
            new RegionInfo("HDF", "上法兰西大区", "法国北部，里尔、亚眠所在地"),
            new RegionInfo("GES", "大东部大区", "法国东北部，斯特拉斯堡、南锡所在地"),
            new RegionInfo("CVL", "中央-卢瓦尔河谷大区", "法国中部，奥尔良所在地"),
            new RegionInfo("BFC", "勃艮第-弗朗什-孔泰大区", "法国东部，第戎、贝桑松所在地"),
            new RegionInfo("NAQ", "新阿基坦大区", "法国西南部，波尔多所在地"),
            new RegionInfo("OCC", "奥克西塔尼大区", "法国南部，图卢兹、蒙彼利埃所在地"),
            new RegionInfo("ARA", "奥弗涅-罗讷-阿尔卑斯大区", "法国东南部，里昂、格勒诺布尔所在地"),
            new RegionInfo("PAC", "普罗旺斯-阿尔卑斯-蔚蓝海岸大区", "法国东南部，马赛、尼斯所在地"),
            new RegionInfo("COR", "科西嘉", "地中海岛屿"),
            new RegionInfo("PA", "巴黎", "法国首都")
        ));

        // 加拿大省份和地区
        COUNTRY_REGIONS.put("CA", Arrays.asList(
            new RegionInfo("ON", "安大略省", "多伦多、渥太华所在地"),
            new RegionInfo("QC", "魁北克省", "蒙特利尔、魁北克城所在地"),
            new RegionInfo("BC", "不列颠哥伦比亚省", "温哥华、维多利亚所在地"),
            new RegionInfo("AB", "阿尔伯塔省", "卡尔加里、埃德蒙顿所在地"),
            new RegionInfo("MB", "马尼托巴省", "温尼伯所在地"),
            new RegionInfo("SK", "萨斯喀彻温省", "里贾纳、萨斯卡通所在地"),
            new RegionInfo("NS", "新斯科舍省", "哈利法克斯所在地"),
            new RegionInfo("NB", "新不伦瑞克省", "弗雷德里克顿所在地"),
            new RegionInfo("NL", "纽芬兰与拉布拉多省", "圣约翰斯所在地"),
            new RegionInfo("PE", "爱德华王子岛省", "夏洛特敦所在地"),
            new RegionInfo("NT", "西北地区", "耶洛奈夫所在地"),
            new RegionInfo("YT", "育空地区", "怀特霍斯所在地"),
            new RegionInfo("NU", "努纳武特地区", "伊卡卢伊特所在地")
        ));

        // 澳大利亚州和领地
        COUNTRY_REGIONS.put("AU", Arrays.asList(
            new RegionInfo("NSW", "新南威尔士州", "悉尼所在地"),
            new RegionInfo("VIC", "维多利亚州", "墨尔本所在地"),
            new RegionInfo("QLD", "昆士兰州", "布里斯班、黄金海岸所在地"),
            new RegionInfo("WA", "西澳大利亚州", "珀斯所在地"),
            new RegionInfo("SA", "南澳大利亚州", "阿德莱德所在地"),
            new RegionInfo("TAS", "塔斯马尼亚州", "霍巴特所在地"),
            new RegionInfo("ACT", "首都领地", "堪培拉所在地"),
            new RegionInfo("NT", "北领地", "达尔文所在地"),
            new RegionInfo("SYD", "悉尼", "澳大利亚最大城市"),
            new RegionInfo("MEL", "墨尔本", "澳大利亚第二大城市"),
            new RegionInfo("BNE", "布里斯班", "澳大利亚第三大城市")
        ));

        // 巴西州
        COUNTRY_REGIONS.put("BR", Arrays.asList(
            new RegionInfo("SP", "圣保罗州", "圣保罗所在地"),
            new RegionInfo("RJ", "里约热内卢州", "里约热内卢所在地"),
            new RegionInfo("MG", "米纳斯吉拉斯州", "贝洛奥里藏特所在地"),
            new RegionInfo("RS", "南里奥格兰德州", "阿雷格里港所在地"),
            new RegionInfo("PR", "巴拉那州", "库里蒂巴所在地"),
            new RegionInfo("BA", "巴伊亚州", "萨尔瓦多所在地"),
            new RegionInfo("SC", "圣卡塔琳娜州", "弗洛里亚诺波利斯所在地"),
            new RegionInfo("PE", "伯南布哥州", "累西腓所在地"),
            new RegionInfo("CE", "塞阿拉州", "福塔雷萨所在地"),
            new RegionInfo("DF", "联邦区", "巴西利亚所在地"),
            new RegionInfo("GO", "戈亚斯州", "戈亚尼亚所在地"),
            new RegionInfo("AM", "亚马逊州", "玛瑙斯所在地")
        ));

        // 印度邦
        COUNTRY_REGIONS.put("IN", Arrays.asList(
            new RegionInfo("MH", "马哈拉施特拉邦", "孟买、浦那所在地"),
            new RegionInfo("DL", "德里", "印度首都"),
            new RegionInfo("KA", "卡纳塔克邦", "班加罗尔所在地"),
            new RegionInfo("TN", "泰米尔纳德邦", "金奈所在地"),
            new RegionInfo("GJ", "古吉拉特邦", "艾哈迈达巴德、苏拉特所在地"),
            new RegionInfo("WB", "西孟加拉邦", "加尔各答所在地"),
            new RegionInfo("UP", "北方邦", "勒克瑙、阿格拉所在地"),
            new RegionInfo("RJ", "拉贾斯坦邦", "斋浦尔、焦特布尔所在地"),
            new RegionInfo("TG", "特伦甘纳邦", "海德拉巴所在地"),
            new RegionInfo("KL", "喀拉拉邦", "特里凡得琅、科钦所在地"),
            new RegionInfo("AP", "安得拉邦", "维沙卡帕特南所在地"),
            new RegionInfo("MP", "中央邦", "博帕尔、印多尔所在地"),
            new RegionInfo("BR", "比哈尔邦", "巴特那所在地"),
            new RegionInfo("PB", "旁遮普邦", "昌迪加尔、阿姆利则所在地"),
            new RegionInfo("HR", "哈里亚纳邦", "古尔冈所在地")
        ));

        // 俄罗斯地区
        COUNTRY_REGIONS.put("RU", Arrays.asList(
            new RegionInfo("MOW", "莫斯科", "俄罗斯首都"),
            new RegionInfo("LED", "圣彼得堡", "俄罗斯第二大城市"),
            new RegionInfo("SVX", "斯维尔德洛夫斯克州", "叶卡捷琳堡所在地"),
            new RegionInfo("NVS", "新西伯利亚州", "新西伯利亚所在地"),
            new RegionInfo("KZN", "鞑靼斯坦共和国", "喀山所在地"),
            new RegionInfo("NIZ", "下诺夫哥罗德州", "下诺夫哥罗德所在地"),
            new RegionInfo("CHE", "车里雅宾斯克州", "车里雅宾斯克所在地"),
            new RegionInfo("OMS", "鄂木斯克州", "鄂木斯克所在地"),
            new RegionInfo("SAM", "萨马拉州", "萨马拉所在地"),
            new RegionInfo("ROV", "罗斯托夫州", "顿河畔罗斯托夫所在地")
        ));

        // 意大利大区
        COUNTRY_REGIONS.put("IT", Arrays.asList(
            new RegionInfo("RM", "拉齐奥大区", "罗马所在地"),
            new RegionInfo("MI", "伦巴第大区", "米兰所在地"),
            new RegionInfo("NA", "坎帕尼亚大区", "那不勒斯所在地"),
            new RegionInfo("TO", "皮埃蒙特大区", "都灵所在地"),
            new RegionInfo("PA", "西西里大区", "巴勒莫所在地"),
            new RegionInfo("VE", "威尼托大区", "威尼斯所在地"),
            new RegionInfo("BO", "艾米利亚-罗马涅大区", "博洛尼亚所在地"),
            new RegionInfo("FI", "托斯卡纳大区", "佛罗伦萨所在地"),
            new RegionInfo("BA", "普利亚大区", "巴里所在地"),
            new RegionInfo("GE", "利古里亚大区", "热那亚所在地")
        ));

        // 西班牙自治区
        COUNTRY_REGIONS.put("ES", Arrays.asList(
            new RegionInfo("MAD", "马德里自治区", "西班牙首都"),
            new RegionInfo("BCN", "加泰罗尼亚", "巴塞罗那所在地"),
            new RegionInfo("VLC", "瓦伦西亚自治区", "瓦伦西亚所在地"),
            new RegionInfo("SEV", "安达卢西亚", "塞维利亚所在地"),
            new RegionInfo("ZGZ", "阿拉贡自治区", "萨拉戈萨所在地"),
            new RegionInfo("BIO", "巴斯克自治区", "毕尔巴鄂所在地"),
            new RegionInfo("TP", "加利西亚自治区", "圣地亚哥-德孔波斯特拉所在地"),
            new RegionInfo("AGP", "安达卢西亚", "马拉加所在地")
        ));

        // 为其他国家添加基本的地区信息
        for (String country : COUNTRIES) {
            // The loop reads COUNTRIES, which is already initialised only because it is declared
            // above this block. The containsKey check keeps the 14 hand-written tables from being
            // overwritten. Each of the remaining 111 countries gets its own list of the same five
            // generic regions, with codes "001" to "005".
            if (!COUNTRY_REGIONS.containsKey(country)) {
                // 为尚未添加的国家提供通用的地区信息
                COUNTRY_REGIONS.put(country, Arrays.asList(
                    new RegionInfo("001", "首都地区", "国家首都所在地区"),
                    new RegionInfo("002", "北部地区", "国家北部"),
                    new RegionInfo("003", "南部地区", "国家南部"),
                    new RegionInfo("004", "东部地区", "国家东部"),
                    new RegionInfo("005", "西部地区", "国家西部")
                ));
            }
        }
    }

    public static String getRandomCountry() {
        // random.nextInt(125) yields 0 to 124, so the index is always in range and each code is
        // equally likely; every result is a key of COUNTRY_REGIONS.
        return COUNTRIES[random.nextInt(COUNTRIES.length)];
    }

    /**
     * Example: "CN" picks one of 31 entries, "FR" one of 14 and a generically filled country one
     * of 5. Lookup is case-sensitive, so "cn" or any code outside the map gives null. The isEmpty
     * check also covers empty lists, though the static blocks store none.
     */
    public static RegionInfo getRandomRegion(String countryCode) {
        List<RegionInfo> regions = COUNTRY_REGIONS.get(countryCode);
        if (regions != null && !regions.isEmpty()) {
            return regions.get(random.nextInt(regions.size()));
        }
        return null;
    }

    /**
     * getOrDefault hands back the stored list itself. For an unknown or null code it returns a new
     * empty ArrayList on each call, so callers can test isEmpty instead of checking for null.
     */
    public static List<RegionInfo> getRegions(String countryCode) {
        return COUNTRY_REGIONS.getOrDefault(countryCode, new ArrayList<RegionInfo>());
    }

    /**
     * Falls back to the code itself, so getCountryName("XX") returns "XX"; a null code returns
     * null.
     */
    public static String getCountryName(String countryCode) {
        return COUNTRY_NAMES.getOrDefault(countryCode, countryCode);
    }

    /**
     * The "not found" branch is reached only for codes with no map entry, such as lowercase "cn",
     * because every code in COUNTRIES has at least five regions.
     */
    public static void printAllRegions(String countryCode) {
        List<RegionInfo> regions = getRegions(countryCode);
        if (regions.isEmpty()) {
            System.out.println("未找到国家 " + countryCode + " 的地区信息");
            return;
        }
        System.out.println("=== " + getCountryName(countryCode) + " (" + countryCode + ") 的所有地区 ===");
        // Numbering is one-based for display, while getRegionByIndex is zero-based: the printed
        // line "1. BJ - 北京: 中国的首都和政治中心" matches getRegionByIndex("CN", 0).
        for (int i = 0; i < regions.size(); i++) {
            RegionInfo region = regions.get(i);
            System.out.printf("%d. %s - %s: %s%n", 
                i + 1, region.getCode(), region.getName(), region.getDescription());
        }
        // The total and the trailing blank line separate consecutive calls in the output.
        System.out.println("共 " + regions.size() + " 个地区");
        System.out.println();
    }

    /**
     * Walks COUNTRIES in array order; unlike printAllRegions it has no empty-list message, but no
     * list is empty for these codes.
     */
    public static void printAllCountriesAndRegions() {
        System.out.println("=== 所有国家及其地区 ===");
        for (String countryCode : COUNTRIES) {
            List<RegionInfo> regions = getRegions(countryCode);
            // The leading "\n" puts a blank line before each header, for example "中国 (CN) - 31
            // 个地区:".
            System.out.println("\n" + getCountryName(countryCode) + " (" + countryCode + ") - " + regions.size() + " 个地区:");
            for (RegionInfo region : regions) {
                System.out.println("  [" + region.getCode() + "] " + region.getName() + ": " + region.getDescription());
            }
        }
    }

    /**
     * Indexes are zero-based. Any index outside 0 to size-1 gives null rather than an exception,
     * and so does every index for an unknown country, whose list has size 0.
     */
    public static RegionInfo getRegionByIndex(String countryCode, int index) {
        List<RegionInfo> regions = getRegions(countryCode);
        if (index >= 0 && index < regions.size()) {
            return regions.get(index);
        }
        return null;
    }

    /**
     * Linear scan with a case-insensitive match, returning the first hit in list order, so
     * getRegionByCode("US", "ca") finds 加利福尼亚州. A null regionCode matches nothing because
     * equalsIgnoreCase(null) is false, and an unknown country scans an empty list; both return
     * null.
     */
    public static RegionInfo getRegionByCode(String countryCode, String regionCode) {
        List<RegionInfo> regions = getRegions(countryCode);
        for (RegionInfo region : regions) {
            if (region.getCode().equalsIgnoreCase(regionCode)) {
                return region;
            }
        }
        return null;
    }

    /**
     * Positions in the result are fixed: 0 country code, 1 country name, 2 region code, 3 region
     * name, 4 region description. sendRandomCountryRegionMessage reads them by these indexes.
     */
    public static String[] getRandomCountryRegion() {
        String randomCountry = getRandomCountry();
        RegionInfo randomRegion = getRandomRegion(randomCountry);
        
        // The empty strings keep the array at five elements, so the fixed indexes stay valid and
        // the region placeholders become empty text when no region is found.
        if (randomRegion == null) {
            return new String[]{
                randomCountry,
                getCountryName(randomCountry),
                "",
                "",
                ""
            };
        }
        
        return new String[]{
            randomCountry,
            getCountryName(randomCountry),
            randomRegion.getCode(),
            randomRegion.getName(),
            randomRegion.getDescription()
        };
    }

    /**
     * Does nothing while mc.field_71439_g is null. A call made at that point drops the message
     * silently instead of throwing; otherwise the text goes to func_71165_d unchanged.
     */
    public static void sendMessage(String message) {
        if (mc.field_71439_g != null) {
            mc.field_71439_g.func_71165_d(message);
        }
    }

    /**
     * String.replace treats each placeholder literally and replaces every occurrence. Text without
     * placeholders is sent unchanged, and unknown ones such as "{city}" stay as typed. Example:
     * with CN and region 北京, "{country_name}-{region_name}" becomes "中国-北京". A null template
     * throws NullPointerException before anything is sent.
     */
    public static void sendRandomCountryRegionMessage(String template) {
        String[] countryRegion = getRandomCountryRegion();
        String message = template
            .replace("{country_code}", countryRegion[0])
            .replace("{country_name}", countryRegion[1])
            .replace("{region_code}", countryRegion[2])
            .replace("{region_name}", countryRegion[3])
            .replace("{region_desc}", countryRegion[4]);
        sendMessage(message);
    }

    /**
     * Returns a copy, so changes to the result do not reorder COUNTRIES.
     */
    public static String[] getAllCountries() {
        return COUNTRIES.clone();
    }

    /**
     * %3d right-aligns the one-based index in three columns, giving "  1. CN - 中国" up to "125. GW
     * - 几内亚比绍".
     */
    public static void printAllCountries() {
        System.out.println("=== 所有国家代码 ===");
        for (int i = 0; i < COUNTRIES.length; i++) {
            System.out.printf("%3d. %s - %s%n", i + 1, COUNTRIES[i], COUNTRY_NAMES.get(COUNTRIES[i]));
        }
    }

    /**
     * Sums over COUNTRIES rather than over the map keys. With the current tables that is 272
     * regions from the 14 hand-written countries plus 111 × 5 = 555 generic ones, 827 in all.
     */
    public static int getTotalRegionCount() {
        int total = 0;
        for (String country : COUNTRIES) {
            total += getRegions(country).size();
        }
        return total;
    }

    public static List<String> getCountriesByContinent(String continent) {
        // A new list on each call, so callers may change it without affecting later calls.
        List<String> result = new ArrayList<String>();
        // COUNTRIES is not ordered by continent, so each continent lists its codes, in the order
        // of COUNTRIES: "asia" 42 codes, "europe" 32, "americas" 13, "africa" 36 and "oceania" 2,
        // every code in exactly one group. The name is lowercased first, so "Asia" matches too. Any
        // other name gives an empty list, and a null name throws NullPointerException.
        switch (continent.toLowerCase()) {
            case "asia":
                result.addAll(Arrays.asList("CN", "JP", "KR", "SG", "HK", "TW", "MY", "TH", "VN", "ID",
                    "PH", "IN", "TR", "IL", "AE", "SA", "QA", "KW", "OM", "BH", "PK", "BD", "LK", "NP",
                    "MM", "KH", "LA", "MV", "MN", "KZ", "UZ", "KG", "TJ", "TM", "AF", "IQ", "IR", "SY",
                    "JO", "LB", "PS", "YE"));
                break;
            case "europe":
                result.addAll(Arrays.asList("GB", "DE", "FR", "RU", "IT", "ES", "NL", "SE", "NO", "FI",
                    "DK", "PL", "CZ", "CH", "AT", "BE", "GR", "PT", "HU", "RO", "BG", "HR", "SI", "SK",
                    "LT", "LV", "EE", "IS", "IE", "LU", "MT", "CY"));
                break;
            case "americas":
                result.addAll(Arrays.asList("US", "CA", "BR", "AR", "MX", "CO", "CL", "PE", "VE", "EC",
                    "BO", "PY", "UY"));
                break;
            case "africa":
                result.addAll(Arrays.asList("EG", "ZA", "NG", "KE", "MA", "SO", "ET", "TZ", "UG", "RW",
                    "ZM", "ZW", "BW", "NA", "MZ", "AO", "GA", "CM", "CD", "CG", "CI", "SN", "ML", "BF",
                    "NE", "TD", "SD", "LY", "TN", "DZ", "MR", "GM", "GN", "SL", "LR", "GW"));
                break;
            case "oceania":
                result.addAll(Arrays.asList("AU", "NZ"));
                break;
        }
        return result;
    }

    /**
     * A null return means the continent name was not recognised. Otherwise each code in the group
     * is equally likely: "oceania" gives "AU" or "NZ" half the time each.
     */
    public static String getRandomCountryByContinent(String continent) {
        List<String> countries = getCountriesByContinent(continent);
        if (countries.isEmpty()) return null;
        return countries.get(random.nextInt(countries.size()));
    }

    /**
     * Asks ip-api.com over plain HTTP for the country of the address the request comes from and
     * returns its two-letter countryCode. It returns null on a non-200 status, on a status field
     * other than "success" or on any exception, so callers must check for null. It blocks the
     * calling thread while waiting on the network.
     */
    public static String getIPByCountry(String targetCountryCode) {
        HttpURLConnection con = null;
        try { 
            // The fields parameter limits the reply to the three values read below, shaped like
            // {"status":"success","country":"...","countryCode":"..."}.
            URL url = new URL("http://ip-api.com/json/?fields=country,countryCode,status"); 
            con = (HttpURLConnection) url.openConnection(); 
            con.setRequestMethod("GET"); 
            con.setRequestProperty("User-Agent", "Mozilla/5.0"); 
            // The connect and read limits are 5000 ms each. When either expires, a
            // SocketTimeoutException is thrown, caught below, and the method returns null.
            con.setConnectTimeout(5000); 
            con.setReadTimeout(5000); 
            
            // getResponseCode sends the request. Any status other than 200 skips the body and
            // falls through to return null.
            if (con.getResponseCode() == 200) { 
                String inputLine; 
                StringBuilder response = new StringBuilder(); 
                
                // try-with-resources closes the reader before parsing. readLine drops line breaks,
                // which JSON does not need.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) { 
                    while ((inputLine = in.readLine()) != null) { 
                        response.append(inputLine); 
                    } 
                } 
                
                // A body that is not valid JSON, or not a JSON object, throws here and ends in the
                // catch.
                JsonObject json = new JsonParser().parse(response.toString()).getAsJsonObject();
                
                // A missing "status" makes get return null and the call throw
                // NullPointerException, which is also caught. A "fail" status skips this block and
                // falls through to return null.
                if ("success".equals(json.get("status").getAsString())) {
                    String country = json.get("country").getAsString();
                    String countryCode = json.get("countryCode").getAsString();
                    
                    // Printing to standard output is a side effect of every successful lookup.
                    System.out.println("Country: " + country + ", Code: " + countryCode);
                    return countryCode;
                }
            } 
        } catch (Exception e) { 
            // getMessage can be null for some exceptions, in which case "null" is printed after
            // the prefix.
            System.err.println("获取 IP 信息失败: " + e.getMessage()); 
        } finally { 
            // The finally block runs on every path, including the early return, so the connection
            // is always released once opened.
            if (con != null) con.disconnect(); 
        } 
        return null; 
    }
}
