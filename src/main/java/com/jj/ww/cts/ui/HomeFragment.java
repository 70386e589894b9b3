/*
 * Shows one idiom's details in a fragment view and looks up other idioms over HTTP through a
 * Retrofit service that the constructor builds once. A bundled JSON reply is parsed when the
 * fragment is constructed and rendered in onViewCreated, so the screen has content before any
 * request is made. A search reads the text box, sends the query, and on the main thread routes the
 * reply to showResult or showError. Tapping a synonym or antonym chip runs the search again for
 * that word. The binding is shared by all these paths; onDestroyView sets it to null, and the
 * callbacks check for that before touching any view.
 */
package com.jj.ww.cts.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.chip.Chip;
import com.google.gson.Gson;
import com.jj.ww.cts.api.IdiomService;
import com.jj.ww.cts.databinding.FragmentHomeBinding;
import com.jj.ww.cts.model.IdiomResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that window and
     * asynchronous code must check it first.
     */
    private FragmentHomeBinding binding;
    private final IdiomService idiomService;
    private static final String API_KEY = "YOUR_API_KEY";
    /**
     * Holds the last query sent or chip picked; a recreated view puts it back in the search box
     * but still shows the default idiom.
     */
    private String currentQuery = "马到成功";

    // 默认成语信息
    private final IdiomResponse defaultIdiom = new Gson().fromJson(
        "{\"reason\":\"success\",\"result\":{\"name\":\"马到成功\",\"pinyin\":\"mǎ dào chéng gōng\"," +
        "\"jbsy\":[\"古时打仗，常以“旗开得胜，马到成功”祝愿迅速取得胜利。现在用来形容人一到那里，工作刚开始就取得成就。\"]," +
        "\"xxsy\":[\"【解释】：形容工作刚开始就取得成功。\",\"【出自】：元·无名氏《小尉迟》第二折：“那老尉迟这一去，马到成功。”\",\"【示例】：只要不轻敌，相信你们一定会～。\",\"【语法】：紧缩式；作谓语、定语、宾语；含褒义，常与“旗开得胜”连用\"]," +
        "\"chuchu\":\"元·郑廷为《楚昭公》：“管取马到成功；奏凯回来也。”\"," +
        "\"liju\":\"无论什么事，只要你一出面，定会～。\"," +
        "\"jyc\":[\"一蹴而就\",\"立竿见影\",\"旗开得胜\",\"顺理成章\",\"大功告成\",\"水到渠成\",\"旗开马到\",\"马到功成\"]," +
        "\"fyc\":[\"弃甲曳兵\",\"头破血流\",\"屡战屡败\",\"徒劳往返\",\"壮志未酬\"]}," +
        "\"error_code\":0}", IdiomResponse.class);

    public HomeFragment() {
        // 配置 OkHttp 客户端，添加日志拦截器
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> 
            Log.d(TAG, message));
        // BODY level sends full request and response lines, headers and bodies to Logcat through
        // the lambda above.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                // The system property idiom.api.url points the app at another server.
                .baseUrl(System.getProperty("idiom.api.url", "https://apis.juhe.cn/"))
                .client(client)
                // Callbacks on the main looper, also where Retrofit does not detect Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        idiomService = retrofit.create(IdiomService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // 设置默认搜索内容
        binding.searchEdit.setText(currentQuery);
        
        // 设置搜索按钮点击事件
        binding.searchButton.setOnClickListener(v -> searchIdiom());
        
        // 显示默认成语
        showResult(defaultIdiom);
    }

    private void searchIdiom() {
        // Whitespace-only input trims to an empty string, which only shows a toast and sends no
        // request.
        String query = binding.searchEdit.getText().toString().trim();
        if (query.isEmpty()) {
            showToast("请输入要查询的成语");
            return;
        }

        currentQuery = query;
        // Writes the trimmed text back, so the box shows exactly what was sent.
        binding.searchEdit.setText(currentQuery);
        // Both panels stay hidden until a reply arrives, so no earlier result stays visible during
        // the request.
        binding.resultContainer.setVisibility(View.GONE);
        binding.errorText.setVisibility(View.GONE);

        Log.d(TAG, "Searching for idiom: " + query);

        Call<IdiomResponse> call = idiomService.queryIdiom(query, API_KEY);
        // enqueue runs the call off the main thread, and the executor set in the constructor
        // delivers both callbacks on the main looper, so the view updates below run on the UI
        // thread.
        call.enqueue(new Callback<IdiomResponse>() {
            @Override
            public void onResponse(Call<IdiomResponse> call, Response<IdiomResponse> response) {
                // 视图已销毁时忽略回调
                if (binding == null) {
                    return;
                }
                // A non-2xx status or an empty body ends in showError. A 2xx body also ends there
                // unless its error code is 0 and it carries a result.
                if (response.isSuccessful() && response.body() != null) {
                    IdiomResponse idiomResponse = response.body();
                    Log.d(TAG, "API Response: " + new Gson().toJson(idiomResponse));
                    
                    if (idiomResponse.getErrorCode() == 0 && idiomResponse.getResult() != null) {
                        showResult(idiomResponse);
                    } else {
                        Log.e(TAG, "API Error: " + idiomResponse.getReason());
                        showError();
                    }
                } else {
                    Log.e(TAG, "API Call failed: " + response.code());
                    showError();
                }
            }

            @Override
            public void onFailure(Call<IdiomResponse> call, Throwable t) {
                // The failure is logged before the binding check, so it is still recorded after
                // the view is gone.
                Log.e(TAG, "API Call failed", t);
                // 视图已销毁时忽略回调
                if (binding == null) {
                    return;
                }
                showError();
            }
        });
    }

    private void showResult(IdiomResponse response) {
        // Guards both the default idiom, if the bundled JSON did not yield a result, and any
        // direct caller.
        if (response == null || response.getResult() == null) {
            showError();
            return;
        }

        binding.resultContainer.setVisibility(View.VISIBLE);
        binding.errorText.setVisibility(View.GONE);

        IdiomResponse.Result result = response.getResult();
        binding.nameText.setText(result.getName());
        binding.pinyinText.setText(result.getPinyin());
        // Only the first basic meaning is shown; a missing or empty list leaves the meaning blank.
        binding.meaningText.setText(result.getJbsy() == null || result.getJbsy().isEmpty() ? "" : result.getJbsy().get(0));
        binding.sourceText.setText("出处：" + result.getChuchu());
        binding.exampleText.setText("例句：" + result.getLiju());

        // 添加近义词
        binding.synonymChipGroup.removeAllViews();
        // Each group was cleared just above, so a new result replaces the earlier chips instead of
        // adding to them.
        if (result.getJyc() != null) {
            for (String synonym : result.getJyc()) {
                addChip(binding.synonymChipGroup, synonym, true);
            }
        }

        // 添加反义词
        binding.antonymChipGroup.removeAllViews();
        if (result.getFyc() != null) {
            for (String antonym : result.getFyc()) {
                addChip(binding.antonymChipGroup, antonym, false);
            }
        }
    }

    /**
     * The old field texts stay in place, only hidden; the next showResult overwrites them.
     */
    private void showError() {
        binding.resultContainer.setVisibility(View.GONE);
        binding.errorText.setVisibility(View.VISIBLE);
    }

    private void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void addChip(ViewGroup container, String text, boolean isSynonym) {
        Chip chip = new Chip(requireContext());
        chip.setText(text);
        chip.setClickable(true);
        chip.setFocusable(true);
        chip.setOnClickListener(v -> {
            // The box is set before the call because searchIdiom reads its query from the box, not
            // from currentQuery.
            currentQuery = text;
            binding.searchEdit.setText(currentQuery);
            searchIdiom();
        });
        container.addView(chip);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy and serves as the signal that pending callbacks test before
        // updating views.
        binding = null;
    }
}
