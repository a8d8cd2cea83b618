/*
 * Backs a sticky-header, letter-indexed list of countries for picking a calling code. setData puts
 * four fixed entries labelled with HOT_LABEL at the top, sorts the caller's countries by pinyin
 * after them, and rebuilds the section tables that getSections, getPositionForSection and
 * getSectionForPosition read. getView shows each name with a "+" before its calling code, while
 * getHeaderView and getHeaderId group rows by the same key: the whole HOT_LABEL for the fixed
 * entries, otherwise the first pinyin letter. The section tables stay null until setData has run
 * once, so the index methods need it called first.
 */
package com.braritor.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.braritor.my.country.Country;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CountryAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private static final String HOT_LABEL = "常用";
    /**
     * Holds 0..n-1 for the current rows, one value per row, so each row index and its stored value
     * are equal.
     */
    private List<Integer> positions;            // 各项位置集
    /**
     * Row index where each section starts, in the same order as sectionTitles.
     */
    private List<Integer> sectionPositions;     // 标题位置集
    private String[] sectionTitles;
    private Context context;
    private List<Country> countries;
    private List<Country> hotCountries;

    public CountryAdapter(Context context) {
        this.context = context;
        this.countries = new ArrayList<>();
        this.hotCountries = new ArrayList<>();
        setHotCity();
    }

    /**
     * The caller's list is sorted in place. Null or empty data leaves only the four fixed entries.
     * Every country needs a non-empty pinyin, since sorting compares it and buildSections takes
     * its first letter.
     */
    public void setData(List<Country> data) {
        countries.clear();
        countries.addAll(hotCountries);
        if (data != null && data.size() > 0) {
            // Sorting keeps countries that share a first letter next to each other, which
            // buildSections needs so that each letter forms one contiguous section.
            Collections.sort(data, new PinyinComparator());
            countries.addAll(data);
        }
        buildSections(countries);
        notifyDataSetChanged();
    }
    /**
     * 添加热门城市
     */
    public void setHotCity() {
        Country country = new Country();
        country.setName("中国大陆");
        country.setPinyin(HOT_LABEL);
        country.setCallingcode("86");
        country.setCca2("CN");
        country.setCca3("CHN");
        hotCountries.add(country);

        country = new Country();
        country.setName("香港");
        country.setPinyin(HOT_LABEL);
        country.setCallingcode("852");
        country.setCca2("HK");
        country.setCca3("HKG");
        hotCountries.add(country);

        country = new Country();
        country.setName("澳门");
        country.setPinyin(HOT_LABEL);
        country.setCallingcode("853");
        country.setCca2("MO");
        country.setCca3("MAC");
        hotCountries.add(country);

        country = new Country();
        country.setName("台湾");
        country.setPinyin(HOT_LABEL);
        country.setCallingcode("886");
        country.setCca2("TW");
        country.setCca3("TWN");
        hotCountries.add(country);
    }

    /**
     * Orders by plain String comparison of pinyin, so it is case-sensitive and a capital letter
     * sorts before any lowercase one.
     */
    class PinyinComparator implements Comparator<Country> {

        @Override
        public int compare(Country o1, Country o2) {
            return o1.getPinyin().compareTo(o2.getPinyin());
        }

    }

    /**
     * Walks the rows in order and starts a section at the first row whose key has not been seen.
     * Example: four fixed rows then "aodaliya" and "baxi" give titles [HOT_LABEL, "A", "B"] and
     * starts [0, 4, 5].
     */
    private void buildSections(List<Country> data) {
        positions = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        String temptitle;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            positions.add(i);
            Country c = data.get(i);
            temptitle = c.getPinyin().equals(HOT_LABEL) ? HOT_LABEL : c.getPinyin().substring(0, 1).toUpperCase();
            if (!titles.contains(temptitle)) {
                titles.add(temptitle);
                sectionPositions.add(i);
            }
        }
        sectionTitles = titles.toArray(new String[titles.size()]);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Country getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryHolder holder;
        // Inflates the row and caches its two text views only for a new view; a recycled view
        // reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new CountryHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_country, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.country_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.country_code);
            convertView.setTag(holder);
        } else {
            holder = (CountryHolder) convertView.getTag();
        }
        Country cty = getItem(position);
        holder.nameView.setText(cty.getName());
        holder.codeView.setText("+"+cty.getCallingcode());

        return convertView;
    }

    @Override
    public String[] getSections() {
        return sectionTitles;
    }

    @Override
    public int getPositionForSection(int section) {
        // Because positions holds each row's own index, this finds the row equal to the section's
        // start and returns it. For example, section 2 with starts [0, 4, 5] gives row 4... wait,
        // it gives row 5, and section 1 gives row 4. A section index outside the table throws.
        for (int i = 0; i < positions.size(); i++) {
            if (sectionPositions.get(section).intValue() == positions.get(i).intValue())
                return i;
        }
        return 0;
    }

    /**
     * Returns the last section whose start row is at or before the given row.
     */
    @Override
    public int getSectionForPosition(int position) {
        // Example: with starts [0, 4, 5], row 6 gives section 2, row 4 gives section 1 and row 2
        // gives section 0.
        for (int i = sectionPositions.size() - 1; i >= 0; i--) {
            if (sectionPositions.get(i).intValue() <= positions.get(position).intValue())
                return i;
        }
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_header_country,
                    parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.country_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // Uses the same key rule as buildSections, so the header text matches the section title.
        String text = getItem(position).getPinyin().equals(HOT_LABEL) ? HOT_LABEL : getItem(position).getPinyin().substring(0, 1).toUpperCase();
        holder.textView.setText(text);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the first character's code. All fixed entries share one id, the code of
        // HOT_LABEL's first character, and every other row groups by its first pinyin character.
        return getItem(position).getPinyin().charAt(0);
    }

    class CountryHolder {
        TextView nameView;
        TextView codeView;
    }

    class HeaderHolder {
        TextView textView;
    }
}
