/*
 * Lets the user put together a product listing: pictures, title, brand, category, selected spec
 * values and a counter price for each spec combination. A new listing (type 1) is saved locally as
 * unposted, and a relist (type 2) is submitted to the server. initView reads the intent extras
 * before touching any view, so a passed-in product's fields show up pre-filled. Each field is
 * edited in another screen opened with startActivityForResult, and onActivityResult dispatches on
 * request codes 1 to 8 to update the shared fields (brand, category, pvDatas, counterPrices,
 * pictureUrls) and their summary texts. Choosing specs rebuilds counterPrices as every combination
 * of the selected values, and confirm checks both the fields and their summary texts before saving
 * or submitting.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.ProductPicAdapter;
import com.tordevan.liveshow_buyer.api.LiveShowApi;
import com.tordevan.liveshow_buyer.model.Brand;
import com.tordevan.liveshow_buyer.model.Category;
import com.tordevan.liveshow_buyer.model.LiveProduct;
import com.tordevan.liveshow_buyer.model.ProductImage;
import com.tordevan.liveshow_buyer.model.ProductProperty;
import com.tordevan.liveshow_buyer.model.Property;
import com.tordevan.liveshow_buyer.model.PropertyValue;
import com.tordevan.liveshow_buyer.model.SkuPrice;
import com.tordevan.liveshow_buyer.model.ValueOption;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.ImageCopier;
import com.tordevan.liveshow_buyer.util.ToastUtil;
import com.tordevan.liveshow_buyer.util.UiUtil;
import com.tordevan.liveshow_buyer.view.FixedGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One instance listens to the title input, the clickable rows, the finish button and the picture
 * grid, and onClick tells the views apart by id.
 */
public class CreateLiveActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView pictureCountText; // 提示添加的照片数目的文字
    private TextView descCountText; // 提示标题的字符数目的文字
    private EditText descInput; // 标题的输入框
    private TextView brandText; // 提示品牌的文字
    private TextView categoryText; // 提示商品类别的文字
    private TextView specsText; // 提示已选商品规格的文字
    private TextView priceText; // 提示商品柜台价格的文字

    /**
     * Backs the picture grid, including the add placeholder item checked in onItemClick; initView
     * creates it from the restored images.
     */
    ProductPicAdapter productPicAdapter;

    private Brand brand; // 商品关联的品牌
    private Category category; // 商品关联的商品类别
    /**
     * Written only by updatePriceText as a two-decimal string; confirm copies minPrice and
     * maxPrice into a new product, so they hold the values from the last price update.
     */
    private String minPrice; // 格式化后的最小价格
    private String maxPrice; // 格式化后的最大价格
    private String description; // 商品的标题
    private List<ProductImage> productImages = new ArrayList<ProductImage>(); // 商品最多可有12张图片
    private List<SkuPrice> counterPrices = new ArrayList<SkuPrice>(); // 商品的多个品牌专柜价格
    private List<ProductProperty> pvDatas = new ArrayList<ProductProperty>(); // 商品的多个商品类别属性的回显信息
    /**
     * 1 means a new listing saved locally, 2 means a relist submitted to the server; it is read
     * from the intent and defaults to 1.
     */
    private int type; // 新建上架或重新上架
    /**
     * Base object for the relist request in confirm; it is filled from the passed-in product and
     * stays empty for a new listing.
     */
    private LiveProduct product = new LiveProduct();
    /**
     * URLs handed to the picture viewer; the same list is pruned when the viewer returns (request
     * code 7) and then passed to the adapter.
     */
    private List<String> pictureUrls = new ArrayList<String>();

    Handler handler = new CreateLiveHandler(this);

    /**
     * Adds a loading image for the path and refreshes the count before the upload starts, so the
     * grid shows the picture at once; confirm refuses to submit while any image is still marked
     * loading.
     */
    private void uploadPicture(final String imagePath) {
        // 点选照片后先添加到列表，展示出来，并显示Loading效果
        ProductImage image = new ProductImage();
        image.setLoading(true);
        image.setLocalPath(imagePath);
        productPicAdapter.addPic(image);
        updatePicCount();

        // 将照片上传到服务器
        LiveShowApi api = new LiveShowApi(this);
        CreateLiveUploadCallback callback = new CreateLiveUploadCallback(this);
        api.uploadProductPic(imagePath, callback);
    }

    /**
     * Copies the source image to the given temporary path and uploads that copy rather than the
     * album or camera file.
     */
    private void copyAndUpload(String fromPath, String toPath) {
        new ImageCopier(fromPath).copyTo(toPath);
        uploadPicture(toPath);
    }

    /**
     * 构建用户选择的商品规格的所有组合以及表示这些组合的对象结构
     *
     * @param datas
     *            商品规格属性回显信息，包括各属性下各个属性值是否被选中
     */
    private void buildSelectedCombinations(List<ProductProperty> datas) {
        // Keeps only the properties that have at least one selected value, in their original
        // order; a property with no selection would make the recursion below loop zero times and
        // yield no combinations.
        List<ProductProperty> selectedDatas = new ArrayList<ProductProperty>();
        ProductProperty data;
        ProductProperty selectedData;
        for (int i = 0; i < datas.size(); i++) {
            data = datas.get(i);
            selectedData = new ProductProperty();
            selectedData.setProperty(data.getProperty());
            List<ValueOption> values = data.getValue();
            boolean hasSelected = false;
            for (int j = 0; j < values.size(); j++) {
                if (values.get(j).isSelect()) {
                    selectedData.getValue().add(values.get(j));
                    hasSelected = true;
                }
            }
            if (hasSelected) {
                selectedDatas.add(selectedData);
            }
        }
        // Recursion starts at the first kept property with one index slot per property. For
        // example, colours {amber, black} and sizes {L} append two SkuPrice entries, amber/L and
        // black/L, to counterPrices.
        buildCombinations(selectedDatas, 0, new int[selectedDatas.size()]);
    }

    /**
     * 构建用户选择的商品规格的所有组合以及表示这些组合的对象结构
     *
     * @param selectedDatas
     *            用户选择的商品规格
     * @param objectIndex
     *            表示当前被组合的是第几个商品规格属性
     * @param index
     *            用于表示商品规格属性组合后有几个属性值，比如【琥珀色】【大码】组合后 index
     *            中存放的是【琥珀色】属性值在数组中的位置和【大码】属性值在数组中的位置
     */
    private void buildCombinations(List<ProductProperty> selectedDatas,
                                   int objectIndex, int[] index) {
        // Depth-first: index[objectIndex] takes each value position of the current property in
        // turn and deeper calls fill the later slots, so the last property varies fastest in the
        // output order.
        for (int i = 0; i < selectedDatas.get(objectIndex).getValue().size(); i++) {
            index[objectIndex] = i;
            // 如果已经处理完成最后一个属性，则根据 index 的值把组合后属性的属性id、属性值id、属性值名称组装起来
            if (!(selectedDatas.size() > objectIndex + 1)) {
                SkuPrice price = new SkuPrice();
                for (int j = 0; j < index.length; j++) {
                    PropertyValue pv = new PropertyValue();
                    pv.setPropertyId(selectedDatas.get(j).getProperty()
                            .getPropertyId());
                    pv.setValueId(selectedDatas.get(j).getValue()
                            .get(index[j]).getValueId());
                    pv.setValueName(selectedDatas.get(j).getValue()
                            .get(index[j]).getName());
                    price.getPvs().add(pv);
                }
                // Appends to counterPrices rather than replacing it; the spec result handler
                // clears the list before rebuilding.
                counterPrices.add(price);
            } else {
                buildCombinations(selectedDatas, objectIndex + 1, index);
            }
        }
    }

    /**
     * 重新上架提交成功：返回列表并刷新
     */
    static void onCreateSuccess(CreateLiveActivity activity) {
        // Returns RESULT_OK with no data to the caller and closes. It takes the activity as a
        // parameter instead of using this.
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    /**
     * 更新提示已添加照片数目的提示符
     */
    final void updatePicCount() {
        // Shows the number of real images against the fixed limit, e.g. (3/12). getImageNum is
        // used because the adapter's count also includes the add placeholder (13 when full).
        pictureCountText.setText("(" + productPicAdapter.getImageNum() + "/"
                + 12 + ")");
    }

    /**
     * 更新商品关联的品牌名称
     */
    private void updateBrandText() {
        if (brand != null) {
            brandText.setText(brand.getName());
        } else {
            brandText.setText("");
        }
    }

    /**
     * 当前选中的图片在已上传过的照片中所处的位置
     *
     * @param pictures
     *            已上传照片的链接列表
     * @param clickPicUrl
     *            当前照片的链接
     * @return 所在位置，找不到时为0
     */
    private int getClickImagePosition(List<String> pictures,
                                      String clickPicUrl) {
        // Defaults to 0, so a URL that is not found opens the viewer at the first picture; when
        // URLs repeat, the first match wins.
        int pos = 0;
        for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i).equals(clickPicUrl)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * 获取从商品列表重新上架界面传递过来的商品信息
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        // Absent extra means type 1, a new listing.
        type = intent.getIntExtra("type", 1);
        LiveProduct productVo = (LiveProduct) intent
                .getSerializableExtra("product");

        // 传入的商品对象不为空时，需要将商品信息回显
        if (productVo != null) {
            // These fields drive the pre-filled texts in initView and are the values confirm later
            // checks and sends.
            productImages = productVo.getImgs();
            description = productVo.getDescription();
            brand = productVo.getBrand();
            category = productVo.getCategory();
            pvDatas = productVo.getPvDatas();
            counterPrices = productVo.getCounterPrices();
            // 没有规格数据时，补一个属性ID和属性值ID为0的默认属性，
            // 并为没有属性值的价格组合补上对应的属性值
            if (pvDatas.size() == 0) {
                ProductProperty productProperty = new ProductProperty();
                Property property = new Property();
                property.setName("");
                property.setPropertyId(0);
                List<ValueOption> values = new ArrayList<ValueOption>();
                ValueOption valueOption = new ValueOption();
                valueOption.setName(getString(R.string.empty));
                valueOption.setSelect(true);
                valueOption.setValueId(0);
                values.add(valueOption);
                productProperty.setProperty(property);
                productProperty.setValue(values);
                pvDatas.add(productProperty);
                for (int i = 0; i < counterPrices.size(); i++) {
                    List<PropertyValue> propertyValues = counterPrices.get(i)
                            .getPvs();
                    // Only price entries with no property values get the placeholder pair,
                    // matching the property id 0 and value id 0 added above.
                    if (propertyValues.size() == 0) {
                        PropertyValue pv = new PropertyValue();
                        pv.setPropertyId(0);
                        pv.setValueId(0);
                        pv.setValueName(getString(R.string.empty));
                        propertyValues.add(pv);
                    }
                }
            }
            // product keeps the original id and contents for the relist request built in confirm.
            product.setProductId(productVo.getProductId());
            product.getImgs().addAll(productVo.getImgs());
            product.setDescription(productVo.getDescription());
            product.setBrand(productVo.getBrand());
            product.setCategory(productVo.getCategory());
            product.getPvDatas().addAll(productVo.getPvDatas());
            product.getCounterPrices().addAll(productVo.getCounterPrices());
        }

        // Any other type leaves the title unchanged.
        if (type == 1) {
            setTitle(R.string.create_live);
        } else if (type == 2) {
            setTitle(R.string.again_onsale);
        }
    }

    /**
     * 计算不同的商品规格价格组合中价格的最大值
     *
     * @return float
     */
    private float getMax() {
        // Parses each price string as a float and keeps the largest, starting from the first
        // entry; for example "99.5" and "120" give 120.0. A price string that is not a number
        // makes Float.parseFloat throw NumberFormatException. Only updatePriceText calls it, after
        // checking that the list is non-empty.
        float max = Float.MAX_VALUE;
        if (counterPrices != null) {
            max = Float.parseFloat(counterPrices.get(0).getPrice());
            for (int i = 0; i < counterPrices.size(); i++) {
                float temp = Float.parseFloat(counterPrices.get(i).getPrice());
                if (max < temp) {
                    max = temp;
                }
            }
            return max;
        }
        return max;
    }

    /**
     * 计算不同的商品规格价格组合中价格的最小值
     *
     * @return float
     */
    private float getMin() {
        // Same scan as getMax but keeps the smallest value; for example "99.5" and "120" give
        // 99.5.
        float min = Float.MIN_VALUE;
        if (counterPrices != null) {
            min = Float.parseFloat(counterPrices.get(0).getPrice());
            for (int i = 0; i < counterPrices.size(); i++) {
                float temp = Float.parseFloat(counterPrices.get(i).getPrice());
                if (min > temp) {
                    min = temp;
                }
            }
            return min;
        }
        return min;
    }

    /**
     * 更新价格文字：最大值和最小值相同时只显示一个价格，否则显示价格范围
     */
    private void updatePriceText() {
        // The comparison uses the formatted strings, so values that round alike, such as 9.999 and
        // 10.0, both become 10.00 and only a single price is shown. The currency always comes from
        // the first entry.
        if (counterPrices != null && counterPrices.size() > 0) {
            maxPrice = String.format("%.2f", getMax());
            minPrice = String.format("%.2f", getMin());
            if (maxPrice.equals(minPrice)) {
                priceText.setText(counterPrices.get(0).getCurrency() + " "
                        + minPrice);
            } else {
                priceText.setText(counterPrices.get(0).getCurrency() + " "
                        + minPrice + " - " + maxPrice);
            }
        } else {
            priceText.setText("");
        }
    }

    /**
     * 新建或重新上架商品点击【确定】按钮，按钮的响应事件
     */
    private void confirm() {
        // 第一部分，输入验证
        {
            // At least 3 pictures are required, and too few opens a warning dialog rather than a
            // toast; each failed check returns early, so only the first problem is reported.
            if (productPicAdapter == null
                    || productPicAdapter.getProductPics().size() < 3) {
                ConfirmDialog cd = ConfirmDialog.newInstance("",
                        getString(R.string.image_not_enough),
                        R.color.warning_text, null);
                cd.show(getSupportFragmentManager(), "confirmDialog");
                return;
            }
            // Blocks submission while any picture is still uploading, since its result has not
            // arrived yet.
            for (int i = 0; i < productPicAdapter.getProductPics().size(); i++) {
                if (productPicAdapter.getProductPics().get(i).isLoading()) {
                    ToastUtil.getInstance().showToast(this,
                            R.string.image_is_uploading);
                    return;
                }
            }

            // Each check also reads the summary text, so a value blanked on screen counts as
            // missing. For example, a null category result clears categoryText but keeps
            // this.category.
            if (brand == null
                    || TextUtils.isEmpty(brandText.getText().toString())) {
                ToastUtil.getInstance().showToast(this,
                        R.string.please_choose_brand);
                return;
            }

            if (category == null
                    || TextUtils.isEmpty(categoryText.getText().toString())) {
                ToastUtil.getInstance().showToast(this,
                        R.string.please_choose_category);
                return;
            }
            if (pvDatas == null || pvDatas.size() == 0
                    || TextUtils.isEmpty(specsText.getText().toString())) {
                ToastUtil.getInstance().showToast(this,
                        R.string.please_choose_spec);
                return;
            }
            // The price text is blanked whenever specs change, so new prices must be entered after
            // every spec edit before this check passes.
            if (counterPrices == null || counterPrices.size() == 0
                    || TextUtils.isEmpty(priceText.getText().toString())) {
                ToastUtil.getInstance().showToast(this,
                        R.string.please_count_price);
                return;
            }
        }

        // 第二步，保存或提交
        // 若是新建上架，则添加
        if (type == 1) {
            // A new listing is only stored locally as unposted through AppPrefs and returned to
            // the caller in the result intent; nothing is sent to the server on this path.
            LiveProduct prod = new LiveProduct();
            prod.setBrand(brand);
            prod.setBrandName(brand.getName());
            prod.setDescription(getString(descInput));
            prod.setMinPrice(minPrice);
            prod.setMaxPrice(maxPrice);
            prod.setImgs(productPicAdapter.getProductPics());
            prod.setCategory(category);
            prod.setPvDatas(pvDatas);
            prod.setCounterPrices(counterPrices);
            prod.setCreateTime(System.currentTimeMillis());
            // verify is set to -1 and the id is a random int in [0, 10000000).
            prod.setVerify(-1);
            prod.setProductId(new Random().nextInt(10000000));
            AppPrefs.getInstance().upsertUnPostProduct(prod);
            Intent data = new Intent();
            data.putExtra("product", prod);
            setResult(RESULT_OK, data);
            finish();
        }
        else if (type == 2) {
            // The relist sends the edited fields with the original product as the base; the
            // request is registered through addRequest, and this path does not call finish.
            LiveShowApi api = new LiveShowApi(this);
            CreateLiveSuccessCallback callback = new CreateLiveSuccessCallback(this, (byte) 0);
            addRequest(api.updateLiveShow(product, brand.getBrandId(),
                    category.getCategoryId(), getString(descInput),
                    productPicAdapter.getProductPics(), counterPrices, callback));
        }
    }

    @Override
    protected final void initView() {
        // The layout must be set and the intent read before the views are looked up, because the
        // restored fields fill the texts set below.
        setContentView(R.layout.activity_create_live);
        getIntentValue();

        FixedGridView pictureGrid = (FixedGridView) findViewById(R.id.pic_grid);
        pictureCountText = (TextView) findViewById(R.id.pic_num);
        descCountText = (TextView) findViewById(R.id.desc_num);
        descInput = (EditText) findViewById(R.id.desc_input);
        descInput.addTextChangedListener(this);
        LinearLayout brandLayout = (LinearLayout) findViewById(R.id.brand_layout);
        LinearLayout categoryLayout = (LinearLayout) findViewById(R.id.catogry_layout);
        LinearLayout selectLayout = (LinearLayout) findViewById(R.id.select_specs_layout);
        LinearLayout priceLayout = (LinearLayout) findViewById(R.id.counter_price_layout);
        brandText = (TextView) findViewById(R.id.brand_text);
        categoryText = (TextView) findViewById(R.id.category_text);
        specsText = (TextView) findViewById(R.id.specs_text);
        priceText = (TextView) findViewById(R.id.price_text);
        Button finishBtn = (Button) findViewById(R.id.finish_btn);

        brandLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        pictureGrid.setOnItemClickListener(this);

        // 限定品牌商品照片最多上传数目为12，若数目未超过，则允许用户再添加
        if (productImages.size() < 12) {
            productPicAdapter = new ProductPicAdapter(this, productImages);
        } else {
            productPicAdapter = new ProductPicAdapter(this, productImages,
                    false);
        }
        pictureGrid.setAdapter(productPicAdapter);
        updatePicCount();
        if (!TextUtils.isEmpty(description)) {
            descInput.setText(description);
        }
        updateBrandText();
        if (category != null) {
            categoryText.setText(category.getName());
        }
        // Joins the selected value names of every property, each preceded by two spaces, e.g. "
        // Amber  Large"; request code 5 in onActivityResult builds the summary with the same loop.
        if (pvDatas != null && pvDatas.size() > 0) {
            String value = "";
            for (int i = 0; i < pvDatas.size(); i++) {
                List<ValueOption> valueOptions = pvDatas.get(i).getValue();
                for (int j = 0; j < valueOptions.size(); j++) {
                    if (valueOptions.get(j).isSelect()) {
                        value = value + "  " + valueOptions.get(j).getName();
                    }
                }
            }
            specsText.setText(value);
        } else {
            specsText.setText("");
        }
        updatePriceText();
    }

    @Override
    protected final boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both paths are computed for every result even when unused; the current millis in the
        // temp name give each copy a new file.
        String cameraPicUrl = ImagePathHelper.getImagePath();
        String tmpImagePath = DeviceUtil.getSdImagePath()
                + System.currentTimeMillis() + "tmp_image.jpg";
        // Results that are not RESULT_OK are ignored, but the super call at the end still runs.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 来自相册
                case 1:
                    // A file URI gives its path directly, a content URI is resolved by reading
                    // column 1 of the first row the content resolver returns, and any other scheme
                    // keeps the URI string.
                    Uri uri = data.getData();
                    String scheme = uri.getScheme();
                    String path = String.valueOf(uri);
                    if (scheme.equalsIgnoreCase("file")) {
                        path = uri.getPath();
                    } else if (scheme.equalsIgnoreCase("content")) {
                        Cursor cursor = getContentResolver().query(uri, null,
                                null, null, null);
                        cursor.moveToFirst();
                        path = cursor.getString(1);
                        cursor.close();
                    }
                    copyAndUpload(path, tmpImagePath);
                    break;
                // 来自相机
                case 2:
                    copyAndUpload(cameraPicUrl, tmpImagePath);
                    break;
                case 3:
                    // The brand picker's result replaces the brand, and the summary text is
                    // refreshed from it.
                    brand = (Brand) data.getSerializableExtra("brand");
                    updateBrandText();
                    break;
                case 4:
                    Category category = (Category) data
                            .getSerializableExtra("category");
                    // 只有商品类别发生变化时才清空已选的规格和价格
                    if (category != null) {
                        // Specs and prices are cleared only when a previous category existed and
                        // the new id differs; the first choice, or the same id again, keeps them.
                        if (this.category != null
                                && category.getCategoryId() != this.category
                                .getCategoryId()) {
                            if (pvDatas != null) {
                                pvDatas.clear();
                            }
                            if (counterPrices != null) {
                                counterPrices.clear();
                            }
                            specsText.setText("");
                            priceText.setText("");
                        }
                        categoryText.setText(category.getName());
                        this.category = category;
                    } else {
                        categoryText.setText("");
                    }
                    break;
                case 5:
                    // The returned specs replace pvDatas. counterPrices is then cleared and
                    // rebuilt from the selected combinations, whose prices are not set here, so
                    // the price text is blanked until prices come back with code 6.
                    pvDatas = (List<ProductProperty>) data
                            .getSerializableExtra("specs");
                    if (pvDatas != null && pvDatas.size() > 0) {
                        String value = "";
                        for (int i = 0; i < pvDatas.size(); i++) {
                            List<ValueOption> valueOptions = pvDatas.get(i)
                                    .getValue();
                            for (int j = 0; j < valueOptions.size(); j++) {
                                if (valueOptions.get(j).isSelect()) {
                                    value = value + "  "
                                            + valueOptions.get(j).getName();
                                }
                            }
                        }
                        if (counterPrices != null) {
                            counterPrices.clear();
                        }
                        priceText.setText("");
                        buildSelectedCombinations(pvDatas);
                        specsText.setText(value);
                    } else {
                        // An empty spec result only blanks the text; counterPrices keeps its
                        // previous contents.
                        specsText.setText("");
                    }
                    break;
                case 6:
                    // The price screen returns the whole list, which replaces counterPrices.
                    counterPrices = (List<SkuPrice>) data
                            .getSerializableExtra("counterPrice");
                    updatePriceText();
                    break;
                // 在图片浏览界面中删除了照片
                case 7:
                    // Each URL deleted in the viewer is removed from pictureUrls, first match
                    // only, and the list of remaining URLs is then passed to removePicsByUrls
                    // before the count is refreshed.
                    List<String> deletePictures = (List<String>) data
                            .getSerializableExtra("pictures");
                    for (int i = 0; i < deletePictures.size(); i++) {
                        for (int j = 0; j < pictureUrls.size(); j++) {
                            if (pictureUrls.get(j).equals(deletePictures.get(i))) {
                                pictureUrls.remove(j);
                                break;
                            }
                        }
                    }
                    productPicAdapter.removePicsByUrls(pictureUrls);
                    updatePicCount();
                    break;
                // 从选图界面返回：选中的多张图片，或拍照得到的图片
                case 8:
                    // Gallery picks arrive as a list of paths and are uploaded without copying; a
                    // camera shot is first copied from the camera path.
                    boolean fromCamera = data.getBooleanExtra("fromCamera",
                            false);
                    if (!fromCamera) {
                        List<String> choosePaths = (List<String>) data
                                .getSerializableExtra("imageChooseMap");
                        for (int i = 0; i < choosePaths.size(); i++) {
                            uploadPicture(choosePaths.get(i));
                        }
                    } else {
                        copyAndUpload(cameraPicUrl, tmpImagePath);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the whole current input, not only the change, and shows it against 80, e.g.
        // (12/80).
        descCountText.setText("(" + descInput.getText().length() + "/" + 80 + ")");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // 点击时先隐藏软键盘
        UiUtil.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.brand_layout:
                Intent brandIntent = new Intent(this, BrandSelectActivity.class);
                int brandId = 0;
                if (this.brand != null) {
                    brandId = this.brand.getBrandId();
                }
                // Sends the current brand id (0 when none) and from=1; the choice comes back under
                // request code 3.
                brandIntent.putExtra("brandId", brandId);
                brandIntent.putExtra("from", 1);
                startActivityForResult(brandIntent, 3);
                break;
            case R.id.catogry_layout:
                Intent categoryIntent = new Intent(this, CategoryActivity.class);
                int categoryId = 0;
                if (this.category != null) {
                    categoryId = this.category.getCategoryId();
                }
                categoryIntent.putExtra("category", categoryId);
                startActivityForResult(categoryIntent, 4);
                break;
            case R.id.select_specs_layout:
                // Specs need a category, judged by the category text being non-empty; the current
                // pvDatas and the category id go to the picker, and the result comes back under
                // code 5.
                if (TextUtils.isEmpty(categoryText.getText().toString())) {
                    ToastUtil.getInstance().showToast(this,
                            R.string.please_choose_category);
                } else {
                    Intent spec = new Intent(this, SpecsSelectActivity.class);
                    spec.putExtra("pvData", (Serializable) pvDatas);
                    int specsCategoryId = 0;
                    if (this.category != null) {
                        specsCategoryId = this.category.getCategoryId();
                    }
                    spec.putExtra("categoryId", specsCategoryId);
                    startActivityForResult(spec, 5);
                }
                break;
            case R.id.counter_price_layout:
                // Prices need specs, judged by the specs text; the counterPrices combinations
                // built under code 5 are sent for editing and come back under code 6.
                if (TextUtils.isEmpty(specsText.getText().toString())) {
                    ToastUtil.getInstance().showToast(this,
                            R.string.please_choose_spec);
                } else {
                    Intent counterPrice = new Intent(this, CounterPriceActivity.class);
                    counterPrice.putExtra("counterPrice", (Serializable) counterPrices);
                    startActivityForResult(counterPrice, 6);
                }
                break;
            case R.id.finish_btn:
                confirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (productPicAdapter != null) {
            ProductImage pic = productPicAdapter.getItem(position);
            // The add placeholder opens the chooser. A count of 13 means 12 images plus the
            // placeholder, so nothing more fits; otherwise maxChooseNum is the room left, e.g. 12
            // - 5 = 7.
            if (pic.equals(ProductPicAdapter.addPlaceholder)) {
                if (productPicAdapter.getCount() == 13) {
                    ToastUtil.getInstance().showToast(this,
                            R.string.max_photo_num);
                } else {
                    Intent addPicture = new Intent(this, MediaChooseActivity.class);
                    addPicture.putExtra("maxChooseNum", 12
                            - productPicAdapter.getImageNum());
                    startActivityForResult(addPicture, 8);
                }
            } else {
                // Pictures still marked loading are not opened.
                if (pic.isLoading()) {
                    return;
                }
                // pictureUrls is rebuilt from the uploaded pictures on every tap, so the handler
                // for code 7 later prunes the same list the viewer was given.
                pictureUrls.clear();
                for (int i = 0; i < productPicAdapter.getUnLoadProductPics()
                        .size(); i++) {
                    pictureUrls.add(productPicAdapter.getUnLoadProductPics()
                            .get(i).getUrl());
                }
                Intent intent = new Intent(this, PictureViewerActivity.class);
                intent.putExtra("pictures", (Serializable) pictureUrls);
                intent.putExtra("canDelete", true);
                intent.putExtra("position",
                        getClickImagePosition(pictureUrls, pic.getUrl()));
                intent.putExtra("imageDomain", pic.getImgDomain());
                startActivityForResult(intent, 7);
            }
        }
    }
}
