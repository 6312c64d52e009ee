/*
 * Declares fixed lists of attribute resource ids, one public array per styled lookup, and fills
 * all but one of them in a single static initializer when the class loads. Every array is in
 * ascending numeric order, which Theme.obtainStyledAttributes expects for its attrs argument. A
 * TypedArray from such a call reports each value at the same index as its id here. Ids repeat
 * across arrays at different positions, so an index taken from one array means nothing for
 * another.
 */
package resource;

// Attribute id arrays used for styled attribute lookups.
public abstract class StyleableIds {
    /**
     * These blank finals must each be assigned exactly once in the static block below, or the
     * class will not compile.
     */
    public static final int[] attrsAnimation;
    public static final int[] attrsBackgroundTint;
    public static final int[] attrsCard;
    public static final int[] attrsCheckable;
    public static final int[] attrsColorAccent;
    public static final int[] attrsColorGroup;
    public static final int[] attrsComponent;
    public static final int[] attrsDivider;
    public static final int[] attrsElevation;
    public static final int[] attrsFrame;
    public static final int[] attrsImage;
    public static final int[] attrsLayoutMargins;
    public static final int[] attrsNavigation;
    public static final int[] attrsPadding;
    public static final int[] attrsRipple;
    public static final int[] attrsRippleIds;
    public static final int[] attrsScroll;
    public static final int[] attrsSearch;
    public static final int[] attrsShadow;
    public static final int[] attrsSpinner;
    public static final int[] attrsSwitch;
    public static final int[] attrsText;
    public static final int[] attrsTextAppearance;
    public static final int[] attrsThemeOverlay;
    public static final int[] attrsToolbar;
    public static final int[] attrsView;
    public static final int[] attrsWidget;
    /**
     * Initialized inline; static initializers run in source order, so this array is set before the
     * static block starts.
     */
    public static final int[] attrsExtra = {16843071};

    static {
        // A new id must go at its sorted place, and every entry after it moves up one index. A
        // caller that reads index 22 for 2130969507 would then get a different attribute.
        int[] component = {2130968651, 2130968658, 2130968659, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968937, 2130968964, 2130968965, 2130968998, 2130969123, 2130969131, 2130969137, 2130969138, 2130969142, 2130969160, 2130969184, 2130969308, 2130969453, 2130969507, 2130969526, 2130969527, 2130969657, 2130969661, 2130969800, 2130969814};
        attrsComponent = component;
        int[] ripple = {16842931};
        attrsRipple = ripple;
        // Shares 2130968651, 2130968658, 2130969123, 2130969661 and 2130969814 with
        // attrsComponent, but at indices 0, 1, 3, 4 and 5 here instead of 0, 1, 13, 26 and 28.
        int[] backgroundTint = {2130968651, 2130968658, 2130968809, 2130969123, 2130969661, 2130969814};
        attrsBackgroundTint = backgroundTint;
        int[] colorAccent = {16842994, 2130968724, 2130968727, 2130969297, 2130969298, 2130969449, 2130969596, 2130969604};
        attrsColorAccent = colorAccent;
        int[] checkable = {16843033, 2130969627, 2130969797, 2130969798};
        attrsCheckable = checkable;
        int[] colorGroup = {16843074, 2130969791, 2130969792, 2130969793};
        attrsColorGroup = colorGroup;
        // Starts with the same id as attrsThemeOverlay and attrsFrame, so index 0 reads the same
        // attribute in all three lookups.
        int[] textAppearance = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        attrsTextAppearance = textAppearance;
        int[] themeOverlay = {16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968977, 2130968978, 2130968979, 2130968980, 2130968982, 2130968983, 2130968984, 2130968985, 2130969002, 2130969064, 2130969100, 2130969109, 2130969211, 2130969290, 2130969710, 2130969765};
        attrsThemeOverlay = themeOverlay;
        // The largest list here. It must stay ascending throughout, so a new id can only be
        // appended at the end if it is above 2130969883.
        int[] toolbar = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968619, 2130968620, 2130968621, 2130968622, 2130968643, 2130968697, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968728, 2130968729, 2130968756, 2130968767, 2130968822, 2130968823, 2130968824, 2130968826, 2130968827, 2130968828, 2130968829, 2130968854, 2130968856, 2130968877, 2130968908, 2130968955, 2130968960, 2130968961, 2130968967, 2130968972, 2130968989, 2130968990, 2130968994, 2130968995, 2130968997, 2130969137, 2130969154, 2130969293, 2130969294, 2130969295, 2130969296, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969482, 2130969483, 2130969484, 2130969506, 2130969508, 2130969534, 2130969536, 2130969537, 2130969538, 2130969562, 2130969567, 2130969569, 2130969570, 2130969615, 2130969616, 2130969673, 2130969733, 2130969735, 2130969736, 2130969737, 2130969739, 2130969740, 2130969741, 2130969742, 2130969753, 2130969754, 2130969817, 2130969818, 2130969820, 2130969821, 2130969859, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883};
        attrsToolbar = toolbar;
        int[] divider = {2130968626};
        attrsDivider = divider;
        int[] spinner = {16843016, 2130968753, 2130968754, 2130968755};
        attrsSpinner = spinner;
        int[] switchRes = {16843015, 2130968721, 2130968730, 2130968731};
        attrsSwitch = switchRes;
        int[] layoutMargins = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968965, 2130968970, 2130969386, 2130969591};
        attrsLayoutMargins = layoutMargins;
        int[] navigation = {16843436, 16843437};
        attrsNavigation = navigation;
        // Five of these six ids also appear in attrsView, but 16843232 does not, so a lookup with
        // one array cannot replace a lookup with the other.
        int[] padding = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        attrsPadding = padding;
        int[] view = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968628, 2130968892, 2130969149, 2130969150, 2130969461, 2130969589, 2130969823};
        attrsView = view;
        int[] widget = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969523, 2130969651};
        attrsWidget = widget;
        int[] shadow = {16843126, 16843465, 2130969472};
        attrsShadow = shadow;
        int[] elevation = {2130969474, 2130969480};
        attrsElevation = elevation;
        int[] frame = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968632, 2130968633, 2130968644, 2130968802, 2130968882, 2130968947, 2130969118, 2130969122, 2130969130, 2130969151, 2130969213, 2130969531, 2130969532, 2130969559, 2130969560, 2130969561, 2130969656, 2130969665, 2130969853, 2130969865};
        attrsFrame = frame;
        // 2130969507 sits at index 4 here, at 22 in attrsComponent and at 17 in attrsCard.
        int[] image = {16842930, 16843126, 16843131, 16843362, 2130969507};
        attrsImage = image;
        int[] scroll = {16843044, 16843045, 16843074, 2130969595, 2130969621, 2130969669, 2130969670, 2130969674, 2130969785, 2130969786, 2130969787, 2130969828, 2130969838, 2130969839};
        attrsScroll = scroll;
        // The last four ids match four in attrsThemeOverlay, which holds them at indices 16, 17,
        // 20 and 21 rather than 12 to 15.
        int[] text = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969100, 2130969109, 2130969710, 2130969765};
        attrsText = text;
        int[] card = {16842927, 16843072, 2130968722, 2130968810, 2130968811, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130969308, 2130969310, 2130969379, 2130969387, 2130969450, 2130969451, 2130969507, 2130969657, 2130969659, 2130969660, 2130969800, 2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969811, 2130969812};
        attrsCard = card;
        int[] animation = {16842752, 16842970, 2130969476, 2130969479, 2130969775};
        attrsAnimation = animation;
        int[] search = {16842964, 2130968660, 2130968661};
        attrsSearch = search;
        // Shares 16842960 with attrsPadding and attrsView, and 16842994 with attrsColorAccent,
        // each at a different index.
        int[] rippleIds = {16842960, 16842994, 16842995};
        attrsRippleIds = rippleIds;
    }
}
