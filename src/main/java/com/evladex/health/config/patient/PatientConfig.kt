/*
 * Keeps code-to-label dictionaries for patient profile fields such as ID type, blood type, sex,
 * ethnicity, lifestyle habits, medical history and allergies, plus one loaded address list. Each
 * dictionary is a list of PatienDictBean entries pairing a display label with a code string, and
 * getName turns a stored code back into its label by scanning one of these lists. Everything sits
 * in a singleton object, so the lists and the address list are state shared by every caller. The
 * address list stays null until setAddressConfig runs, so any reader must handle null before then.
 */
package com.evladex.health.config.patient

object PatientConfig {
    /**
     * Holds whatever list setAddressConfig last received. The list is assigned by reference, so
     * later changes the caller makes to that list show up here too.
     */
    var addressEntityList: ArrayList<AddressEntity>? = null

    /**
     * Replaces any earlier address list outright; nothing is merged or checked for emptiness.
     */
    fun setAddressConfig(list: ArrayList<AddressEntity>){
        this.addressEntityList = list
    }

    /**
     * Resolves a code to its label with a linear scan that returns the first entry whose code
     * equals s. If codes repeat, the earliest entry wins. A null, empty or unknown code returns an
     * empty string, so callers cannot tell a missing value from an unrecognised one. For example,
     * getName(sexTypeList, "2") returns "女", while getName(sexTypeList, "3") returns "".
     */
    fun getName(lists: MutableList<PatienDictBean>, s: String?): String{
        // The early return skips the scan entirely, so an empty code never matches an entry even
        // if some list held an empty code.
        if(s.isNullOrEmpty()){
            return ""
        }
        lists.forEach {
            // The comparison is exact string equality. Because of this, "2" never matches "21",
            // and codes that differ only in letter case do not match either.
            if(it.code == s){
                return it.name
            }
        }
        return ""
    }

    /**
     * These lists are declared with val, but ArrayList is mutable, so any caller could add or
     * remove entries for the whole process.
     */
    val cardTypeList = arrayListOf(
        PatienDictBean("身份证","1"),
        PatienDictBean("护照","2"),
        PatienDictBean("回乡证","3")
    )

    val aboBloodTypeList = arrayListOf(
        PatienDictBean("A型","1"),
        PatienDictBean("B型","2"),
        PatienDictBean("O型","3"),
        PatienDictBean("AB型","4"),
        PatienDictBean("不详","5")
    )

    val sexTypeList = arrayListOf(
        PatienDictBean("男","1"),
        PatienDictBean("女","2")
    )

    /**
     * Codes here go up in steps of ten, from "10" to "40", so single-digit codes find no label in
     * this list.
     */
    val martialStatusList = arrayListOf(
        PatienDictBean("未婚","10"),
        PatienDictBean("已婚","20"),
        PatienDictBean("丧偶","30"),
        PatienDictBean("离婚","40")
    )

    val fertilityStatusList = arrayListOf(
        PatienDictBean("未生育","1"),
        PatienDictBean("备孕期","2"),
        PatienDictBean("怀孕期","3"),
        PatienDictBean("已生育","4")
    )


    /**
     * The foreign entry uses the string "-1", which is compared as text like every other code.
     */
    val fcitizenshipList = arrayListOf(
        PatienDictBean("中国","156"),
        PatienDictBean("外籍","-1")
    )

    /**
     * Holds 56 entries with codes "1" through "56" in order, so the code of each entry equals its
     * position plus one.
     */
    val nationList = arrayListOf(
        PatienDictBean("汉族","1"),
        PatienDictBean("蒙古族","2"),
        PatienDictBean("回族","3"),
        PatienDictBean("藏族","4"),
        PatienDictBean("维吾尔族","5"),
        PatienDictBean("苗族","6"),
        PatienDictBean("彝族","7"),
        PatienDictBean("壮族","8"),
        PatienDictBean("布依族","9"),
        PatienDictBean("朝鲜族","10"),
        PatienDictBean("满族","11"),
        PatienDictBean("侗族","12"),
        PatienDictBean("瑶族","13"),
        PatienDictBean("白族","14"),
        PatienDictBean("土家族","15"),
        PatienDictBean("哈尼族","16"),
        PatienDictBean("哈萨克族","17"),
        PatienDictBean("傣族","18"),
        PatienDictBean("黎族","19"),
        PatienDictBean("傈僳族","20"),
        PatienDictBean("佤族","21"),
        PatienDictBean("畲族","22"),
        PatienDictBean("高山族","23"),
        PatienDictBean("拉祜族","24"),
        PatienDictBean("水族","25"),
        PatienDictBean("东乡族","26"),
        PatienDictBean("纳西族","27"),
        PatienDictBean("景颇族","28"),
        PatienDictBean("柯尔克孜族","29"),
        PatienDictBean("土族","30"),
        PatienDictBean("达翰尔族","31"),
        PatienDictBean("么佬族","32"),
        PatienDictBean("羌族","33"),
        PatienDictBean("布朗族","34"),
        PatienDictBean("撒拉族","35"),
        PatienDictBean("毛南族","36"),
        PatienDictBean("仡佬族","37"),
        PatienDictBean("锡伯族","38"),
        PatienDictBean("阿昌族","39"),
        PatienDictBean("普米族","40"),
        PatienDictBean("塔吉克族","41"),
        PatienDictBean("怒族","42"),
        PatienDictBean("乌孜别克族","43"),
        PatienDictBean("俄罗斯族","44"),
        PatienDictBean("鄂温克族","45"),
        PatienDictBean("德昂族","46"),
        PatienDictBean("保安族","47"),
        PatienDictBean("裕固族","48"),
        PatienDictBean("京族","49"),
        PatienDictBean("塔塔尔族","50"),
        PatienDictBean("独龙族","51"),
        PatienDictBean("鄂伦春族","52"),
        PatienDictBean("赫哲族","53"),
        PatienDictBean("门巴族","54"),
        PatienDictBean("珞巴族","55"),
        PatienDictBean("基诺族","56")
    )

    /**
     * The display order differs from the code order: "有" carries "2" and comes before "无", which
     * carries "1". Lookups go by code, so reordering entries changes only how they are shown.
     */
    val smokingStatusList = arrayListOf(
        PatienDictBean("有","2"),
        PatienDictBean("无","1"),
        PatienDictBean("已戒烟","3"),
        PatienDictBean("二手烟","4")
    )

    /**
     * Two-digit codes such as "21" and "22" are placed right after the single-digit entries they
     * follow, not in numeric order. Each code is still a separate string key for getName.
     */
    val drinkingFrequencyList = arrayListOf(
        PatienDictBean("从不","1"),
        PatienDictBean("偶尔","2"),
        PatienDictBean("1-3次/月","21"),
        PatienDictBean("少于1天/月","22"),
        PatienDictBean("经常","3"),
        PatienDictBean("5-6天/周","31"),
        PatienDictBean("3-4天/周","32"),
        PatienDictBean("1-2天/周","33"),
        PatienDictBean("每天","4"),
        PatienDictBean("15次以上/周","38"),
        PatienDictBean("应酬性饮酒","23"),
        PatienDictBean("酗酒","5")
    )

    val sleepingSituationList = arrayListOf(
        PatienDictBean("良好","1"),
        PatienDictBean("一般","2"),
        PatienDictBean("较差","3")
    )

    /**
     * As in the drinking list, two-digit codes sit after related single-digit ones. The code "99"
     * is used for the "其他" entry.
     */
    val sportFrequencyList = arrayListOf(
        PatienDictBean("每天","1"),
        PatienDictBean("每周一次以上","2"),
        PatienDictBean("5-6次/周","21"),
        PatienDictBean("3-4次/周","22"),
        PatienDictBean("1-2次/周","23"),
        PatienDictBean("偶尔","3"),
        PatienDictBean("1-3次/月","31"),
        PatienDictBean("少于1次/月","32"),
        PatienDictBean("不运动","4"),
        PatienDictBean("不定期运动","41"),
        PatienDictBean("其他","99")
    )

    val sportDurationList = arrayListOf(
        PatienDictBean("5-10min","1"),
        PatienDictBean("10-30min","2"),
        PatienDictBean(">30min","3")
    )

    val dietTasteList = arrayListOf(
        PatienDictBean("均衡","1"),
        PatienDictBean("偏油","2"),
        PatienDictBean("偏咸","3"),
        PatienDictBean("偏淡","4"),
        PatienDictBean("偏甜","5"),
        PatienDictBean("偏辣","6")
    )

    val dietStructureList = arrayListOf(
        PatienDictBean("荤素均衡","1"),
        PatienDictBean("素食为主","2"),
        PatienDictBean("荤食为主","3"),
        PatienDictBean("素食者","4")
    )


    /**
     * Codes run from "1" to "16", then jump to "99" for the "其它" entry.
     */
    val sportTypeList = arrayListOf(
        PatienDictBean("散步","1"),
        PatienDictBean("快步","2"),
        PatienDictBean("跑步","3"),
        PatienDictBean("游泳","4"),
        PatienDictBean("打球","5"),
        PatienDictBean("体操","6"),
        PatienDictBean("器械","7"),
        PatienDictBean("球类","8"),
        PatienDictBean("跑跳","9"),
        PatienDictBean("轮滑","10"),
        PatienDictBean("跆拳道","11"),
        PatienDictBean("舞蹈","12"),
        PatienDictBean("慢跑","13"),
        PatienDictBean("自行车","14"),
        PatienDictBean("跳绳","15"),
        PatienDictBean("高尔夫","16"),
        PatienDictBean("其它","99")
    )

    /**
     * Codes mix plain numbers with hyphenated hex identifiers. Since matching is exact, a stored
     * code must keep the same format and case to resolve.
     */
    val pastIllnessList = arrayListOf(
        PatienDictBean("高血压","44238"),
        PatienDictBean("高脂血症","37176"),
        PatienDictBean("糖尿病 NOS","39816"),
        PatienDictBean("冠心病","e5cb6397-31e0-11e6-804e-848f69fd6b70"),
        PatienDictBean("脑卒中（中风）","020bb628-31e1-11e6-804e-848f69fd6b70"),
        PatienDictBean("乙型病毒性肝炎","38514"),
        PatienDictBean("痛风 NOS","40102"),
        PatienDictBean("高尿酸血症","38049"),
        PatienDictBean("脂肪肝","37171"),
        PatienDictBean("鼻炎","44194"),
        PatienDictBean("胃炎","44386"),
        PatienDictBean("贫血 NOS","44348"),
        PatienDictBean("甲状腺恶性肿瘤","42894"),
        PatienDictBean("乳腺癌","b4f8093f-7196-4b9e-bfe7-a8c810bbccf9"),
        PatienDictBean("肺癌","42231"),
        PatienDictBean("肝癌","38409"),
        PatienDictBean("直肠癌","40855"),
        PatienDictBean("结肠癌","40833"),
        PatienDictBean("肾癌","43212"),
        PatienDictBean("前列腺癌","41662")
    )


    /**
     * Codes come in three forms: hyphenated lowercase hex, 32-character uppercase hex with no
     * hyphens, and plain numbers. Any difference in case or hyphenation makes getName return an
     * empty string.
     */
    val surgicalHistoryList = arrayListOf(
        PatienDictBean("颅脑手术","d5c3d2f5-ab5f-11e8-bbc9-44a8420c5800"),
        PatienDictBean("颈部手术","f1361315-ab5f-11e8-bbc9-44a8420c5800"),
        PatienDictBean("胸部手术","0073fc68-ab60-11e8-bbc9-44a8420c5800"),
        PatienDictBean("剖宫产","F3D99F353349C626E0400A0AC864412B"),
        PatienDictBean("腹部手术","0ae70064-ab60-11e8-bbc9-44a8420c5800"),
        PatienDictBean("背部手术","1422374d-ab60-11e8-bbc9-44a8420c5800"),
        PatienDictBean("四肢手术","1d4d94da-ab60-11e8-bbc9-44a8420c5800"),
        PatienDictBean("骨折","44258"),
        PatienDictBean("头部外伤","1464002e-31e3-11e6-804e-848f69fd6b70"),
        PatienDictBean("烧伤","43817"),
        PatienDictBean("烫伤","c03d2246-37cc-4a47-8944-5bc098d6a34e"),
        PatienDictBean("刀砍伤","2fd8d4ce-31e4-11e6-804e-848f69fd6b70"),
        PatienDictBean("刀刺伤","15c42668-31e4-11e6-804e-848f69fd6b70"),
        PatienDictBean("肌腱损伤","FE1FF08FB9B9B5F9E0400A0AC8647FE5"),
        PatienDictBean("皮肤软组织损伤","53c0406c-1d79-4281-98dd-73e2e219cd86")
    )

    /**
     * Every entry repeats a label and code pair from pastIllnessList, and six illnesses are left
     * out. It is still a separate list, so editing one list does not change the other.
     */
    val familyHistoryList = arrayListOf(
        PatienDictBean("高血压","44238"),
        PatienDictBean("高脂血症","37176"),
        PatienDictBean("糖尿病 NOS","39816"),
        PatienDictBean("冠心病","e5cb6397-31e0-11e6-804e-848f69fd6b70"),
        PatienDictBean("脑卒中（中风）","020bb628-31e1-11e6-804e-848f69fd6b70"),
        PatienDictBean("乙型病毒性肝炎","38514"),
        PatienDictBean("甲状腺恶性肿瘤","42894"),
        PatienDictBean("乳腺癌","b4f8093f-7196-4b9e-bfe7-a8c810bbccf9"),
        PatienDictBean("肺癌","42231"),
        PatienDictBean("肝癌","38409"),
        PatienDictBean("直肠癌","40855"),
        PatienDictBean("结肠癌","40833"),
        PatienDictBean("肾癌","43212"),
        PatienDictBean("前列腺癌","41662")
    )

    /**
     * Codes are grouped by hundreds: 1xx for drugs, 2xx for foods and 3xx for environmental and
     * other substances. There are no entries for "105" or "208", so those codes resolve to an
     * empty string.
     */
    val allergyHistoryList = arrayListOf(
        PatienDictBean("青霉素","101"),
        PatienDictBean("磺胺类","102"),
        PatienDictBean("头孢类","103"),
        PatienDictBean("含碘药品","104"),
        PatienDictBean("镇静麻醉剂","106"),
        PatienDictBean("普鲁卡因","107"),
        PatienDictBean("阿司匹林","108"),
        PatienDictBean("破伤风","109"),
        PatienDictBean("链霉类","110"),
        PatienDictBean("大环内酯类","111"),
        PatienDictBean("红霉素类","112"),
        PatienDictBean("氨基糖甙类","113"),
        PatienDictBean("喹诺酮类","114"),
        PatienDictBean("参麦","115"),
        PatienDictBean("氨甲环酸","116"),
        PatienDictBean("维生素K1","117"),
        PatienDictBean("维生素B1","118"),
        PatienDictBean("散利痛","119"),
        PatienDictBean("泛影葡胺","120"),
        PatienDictBean("地卡因","121"),
        PatienDictBean("猪肉","201"),
        PatienDictBean("羊肉","202"),
        PatienDictBean("牛肉","203"),
        PatienDictBean("牛奶","204"),
        PatienDictBean("蛋及蛋制品","205"),
        PatienDictBean("鸡、鸭等禽类食品","206"),
        PatienDictBean("海鲜","207"),
        PatienDictBean("芒果","209"),
        PatienDictBean("坚果","210"),
        PatienDictBean("笋","211"),
        PatienDictBean("香菇","212"),
        PatienDictBean("黄瓜","213"),
        PatienDictBean("植物花粉","301"),
        PatienDictBean("皮毛","302"),
        PatienDictBean("空气粉尘","303"),
        PatienDictBean("油漆","304"),
        PatienDictBean("酒精","305"),
        PatienDictBean("化妆品","306")
    )

}
