-- Dictionary data of the app: the source of src/main/assets/database.db (see README, "Dictionary data").
-- DatabaseHelper copies that file byte for byte to databases/dictionary66; no code creates tables.
-- Settings this data is made for (res/values/database.xml and the search resources):
--   compressor_support = true: i_body holds the DSL text, gzipped after this script by the README's python step.
--   is_fulltext_search_enabled = true: search_items is an FTS4 table, i_title = Helper.generateSearchTitle(title)
--     with special_character_begining "§" and special_character "¶".
--   is_category_mode_enabled = false: the category table is there (getCategories reads it) but empty.
--   database_version = 1 = user_version below.
-- Dates are Unix seconds; the columns the inserts leave out take the current time.
-- The ii_* flags of items_info are kept by the triggers at the end; no code writes them.

CREATE TABLE items_info (
    ii_i_id INTEGER PRIMARY KEY,
    ii_i_title TEXT,
    ii_fav INTEGER,          -- 1 while the item is in favorite
    ii_bm INTEGER,           -- number of bookmark_items rows of the item
    ii_bm_color INTEGER,     -- b_color of the bookmark the item went into last
    ii_note INTEGER,         -- 1 while the item has a note
    ii_edited INTEGER,       -- 1 while the item has an edit row
    ii_added INTEGER,        -- 1 for words the user added (items_from_user), NULL for the dictionary's own
    ii_lang INTEGER DEFAULT 0,
    ii_col_int_2 INTEGER,    -- category id (category mode)
    ii_col_text_1 TEXT,      -- search title when full-text search is off (unused here)
    ii_col_text_2 TEXT,
    ii_col_int_3 INTEGER,
    ii_col_int_4 INTEGER
);

CREATE TABLE items (
    i_id INTEGER PRIMARY KEY,
    i_body BLOB
);

CREATE VIRTUAL TABLE search_items USING fts4(search_i_id, i_title);

CREATE TABLE category (
    c_id INTEGER PRIMARY KEY,
    c_p_id INTEGER,
    c_title TEXT,
    c_s_title TEXT,
    c_icon INTEGER,
    c_i_count INTEGER,
    c_f_count INTEGER,
    c_index_1 INTEGER,
    c_index_2 INTEGER,
    c_is_new INTEGER,
    c_is_updated INTEGER,
    c_col_3 INTEGER
);

CREATE TABLE favorite (
    f_id INTEGER PRIMARY KEY,
    f_i_id INTEGER,
    f_created_date INTEGER DEFAULT (CAST(strftime('%s', 'now') AS INTEGER))
);

CREATE TABLE history (
    hi_id INTEGER PRIMARY KEY,
    hi_i_id INTEGER,
    hi_created_date INTEGER DEFAULT (CAST(strftime('%s', 'now') AS INTEGER)),
    hi_updated_date INTEGER DEFAULT (CAST(strftime('%s', 'now') AS INTEGER))
);

CREATE TABLE bookmarks (
    b_id INTEGER PRIMARY KEY,
    b_color INTEGER,
    b_title TEXT,
    b_created_date INTEGER DEFAULT (CAST(strftime('%s', 'now') AS INTEGER)),
    b_updated_date INTEGER DEFAULT (CAST(strftime('%s', 'now') AS INTEGER))
);

CREATE TABLE bookmark_items (
    bi_id INTEGER PRIMARY KEY,
    bi_b_id INTEGER,
    bi_i_id INTEGER,
    bi_created_date INTEGER DEFAULT (CAST(strftime('%s', 'now') AS INTEGER))
);

CREATE TABLE note (
    n_id INTEGER PRIMARY KEY,
    n_i_id INTEGER,
    n_position INTEGER,
    n_note TEXT,
    n_created_date INTEGER DEFAULT (CAST(strftime('%s', 'now') AS INTEGER)),
    n_updated_date INTEGER DEFAULT (CAST(strftime('%s', 'now') AS INTEGER))
);

-- One edit per item: addEditedItem turns the constraint error into false, updateEditedItem updates by e_i_id.
CREATE TABLE edit (
    e_id INTEGER PRIMARY KEY,
    e_i_id INTEGER UNIQUE,
    e_desc BLOB,
    e_updated_date INTEGER DEFAULT (CAST(strftime('%s', 'now') AS INTEGER))
);

CREATE TABLE items_from_user (
    iu_id INTEGER PRIMARY KEY,
    iu_i_id INTEGER,
    iu_title TEXT,
    iu_body BLOB,
    iu_lang INTEGER,
    iu_s_title TEXT
);

-- Old id -> new id, read when an upgrade carries the user's rows into a new file; empty in version 1.
CREATE TABLE ids_convettor (
    newid INTEGER,
    oldid INTEGER
);

-- The entries: ids 1..30 in alphabetical order, bodies in DSL markup.
-- search_items.i_title is Helper.generateSearchTitle of the title; docid = search_i_id = ii_i_id = i_id.

INSERT INTO items_info (ii_i_id, ii_i_title) VALUES
(1, 'абсцесс'),
(2, 'аллергия'),
(3, 'ангина'),
(4, 'анемия'),
(5, 'антибиотик'),
(6, 'аппендицит'),
(7, 'артрит'),
(8, 'бронхиальная астма'),
(9, 'бронхит'),
(10, 'вакцина'),
(11, 'гастрит'),
(12, 'гипертония'),
(13, 'грипп'),
(14, 'диабет'),
(15, 'инсульт'),
(16, 'инфаркт миокарда'),
(17, 'кариес'),
(18, 'мигрень'),
(19, 'невралгия'),
(20, 'отит'),
(21, 'пневмония'),
(22, 'пульс'),
(23, 'рахит'),
(24, 'сепсис'),
(25, 'тахикардия'),
(26, 'тромб'),
(27, 'холера'),
(28, 'цистит'),
(29, 'экзема'),
(30, 'язва желудка');

INSERT INTO items (i_id, i_body) VALUES
(1, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] abscessus[/c][/m][m1][trn]Ограниченное скопление гноя в тканях или органе с образованием полости.[/trn][/m][m2][ex][i]абсцесс лёгкого[/i][/ex][/m][m1]См. также: [ref]сепсис[/ref][/m]' AS BLOB)),
(2, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] allergia[/c][/m][m1][trn]Повышенная чувствительность организма к веществам, безвредным для большинства людей (аллергенам).[/trn][/m][m2][ex][i]пищевая аллергия[/i][/ex][/m][m1]См. также: [ref]бронхиальная астма[/ref][/m]' AS BLOB)),
(3, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] angina[/c][/m][m1][trn]Острое инфекционное воспаление нёбных миндалин; острый тонзиллит.[/trn][/m][m2][ex][i]гнойная ангина[/i][/ex][/m][m1]См. также: [ref]антибиотик[/ref][/m]' AS BLOB)),
(4, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] anaemia[/c][/m][m1][trn]Снижение количества гемоглобина и эритроцитов в крови; малокровие.[/trn][/m][m2][ex][i]железодефицитная анемия[/i][/ex][/m]' AS BLOB)),
(5, CAST('[m1][p]м.[/p][/m][m1][trn]Лекарственное вещество, которое подавляет рост бактерий или убивает их.[/trn][/m][m2][ex][i]курс антибиотиков[/i][/ex][/m][m1]См. также: [ref]пневмония[/ref][/m]' AS BLOB)),
(6, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] appendicitis[/c][/m][m1][trn]Воспаление червеобразного отростка слепой кишки.[/trn][/m][m2][ex][i]острый аппендицит[/i][/ex][/m]' AS BLOB)),
(7, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] arthritis[/c][/m][m1][trn]Воспаление сустава с болью, отёком и ограничением движений.[/trn][/m][m2][ex][i]ревматоидный артрит[/i][/ex][/m]' AS BLOB)),
(8, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] asthma bronchiale[/c][/m][m1][trn]Хроническое заболевание дыхательных путей с приступами удушья из-за сужения бронхов.[/trn][/m][m2][ex][i]приступ астмы[/i][/ex][/m][m1]См. также: [ref]аллергия[/ref][/m]' AS BLOB)),
(9, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] bronchitis[/c][/m][m1][trn]Воспаление слизистой оболочки бронхов, сопровождающееся кашлем.[/trn][/m][m2][ex][i]хронический бронхит[/i][/ex][/m][m1]См. также: [ref]пневмония[/ref][/m]' AS BLOB)),
(10, CAST('[m1][p]ж.[/p][/m][m1][trn]Препарат из ослабленных или убитых микробов либо их частей, создающий невосприимчивость к инфекции.[/trn][/m][m2][ex][i]вакцина против гриппа[/i][/ex][/m][m1]См. также: [ref]грипп[/ref][/m]' AS BLOB)),
(11, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] gastritis[/c][/m][m1][trn]Воспаление слизистой оболочки желудка.[/trn][/m][m2][ex][i]острый гастрит[/i][/ex][/m][m1]См. также: [ref]язва желудка[/ref][/m]' AS BLOB)),
(12, CAST('[m1][p]ж.[/p][/m][m1][trn]Стойкое повышение артериального давления.[/trn][/m][m2][ex][i]гипертония второй степени[/i][/ex][/m][m1]См. также: [ref]инсульт[/ref][/m]' AS BLOB)),
(13, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] influenza[/c][/m][m1][trn]Острое вирусное заболевание дыхательных путей с высокой температурой, головной болью и ломотой в теле.[/trn][/m][m2][ex][i]эпидемия гриппа[/i][/ex][/m][m1]См. также: [ref]вакцина[/ref][/m]' AS BLOB)),
(14, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] diabetes mellitus[/c][/m][m1][trn]Заболевание, при котором нарушен обмен глюкозы и повышен её уровень в крови.[/trn][/m][m2][ex][i]диабет первого типа[/i][/ex][/m]' AS BLOB)),
(15, CAST('[m1][p]м.[/p][/m][m1][trn]Острое нарушение мозгового кровообращения с повреждением ткани мозга.[/trn][/m][m2][ex][i]ишемический инсульт[/i][/ex][/m][m1]См. также: [ref]тромб[/ref][/m]' AS BLOB)),
(16, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] infarctus myocardii[/c][/m][m1][trn]Омертвение участка сердечной мышцы из-за прекращения её кровоснабжения.[/trn][/m][m2][ex][i]острый инфаркт миокарда[/i][/ex][/m][m1]См. также: [ref]тромб[/ref][/m]' AS BLOB)),
(17, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] caries[/c][/m][m1][trn]Разрушение твёрдых тканей зуба с образованием полости.[/trn][/m][m2][ex][i]лечение кариеса[/i][/ex][/m]' AS BLOB)),
(18, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] hemicrania[/c][/m][m1][trn]Повторяющиеся приступы сильной, чаще односторонней головной боли.[/trn][/m][m2][ex][i]мигрень с аурой[/i][/ex][/m][m1]См. также: [ref]невралгия[/ref][/m]' AS BLOB)),
(19, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] neuralgia[/c][/m][m1][trn]Боль по ходу нерва без нарушения его функции.[/trn][/m][m2][ex][i]невралгия тройничного нерва[/i][/ex][/m]' AS BLOB)),
(20, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] otitis[/c][/m][m1][trn]Воспаление уха.[/trn][/m][m2][ex][i]средний отит[/i][/ex][/m][m1]См. также: [ref]антибиотик[/ref][/m]' AS BLOB)),
(21, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] pneumonia[/c][/m][m1][trn]Воспаление лёгочной ткани, обычно инфекционное; воспаление лёгких.[/trn][/m][m2][ex][i]двусторонняя пневмония[/i][/ex][/m][m1]См. также: [ref]бронхит[/ref][/m]' AS BLOB)),
(22, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] pulsus[/c][/m][m1][trn]Толчкообразные колебания стенок артерий, вызванные сокращениями сердца.[/trn][/m][m2][ex][i]частота пульса[/i][/ex][/m][m1]См. также: [ref]тахикардия[/ref][/m]' AS BLOB)),
(23, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] rachitis[/c][/m][m1][trn]Болезнь детей раннего возраста, связанная с недостатком витамина D и нарушением роста костей.[/trn][/m][m2][ex][i]профилактика рахита[/i][/ex][/m]' AS BLOB)),
(24, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] sepsis[/c][/m][m1][trn]Тяжёлая общая реакция организма на инфекцию, попавшую в кровь.[/trn][/m][m2][ex][i]лечение сепсиса[/i][/ex][/m][m1]См. также: [ref]абсцесс[/ref][/m]' AS BLOB)),
(25, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] tachycardia[/c][/m][m1][trn]Учащение сердечных сокращений выше 90 ударов в минуту.[/trn][/m][m2][ex][i]приступ тахикардии[/i][/ex][/m][m1]См. также: [ref]пульс[/ref][/m]' AS BLOB)),
(26, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] thrombus[/c][/m][m1][trn]Сгусток крови, образовавшийся в сосуде или полости сердца.[/trn][/m][m2][ex][i]тромб в вене[/i][/ex][/m][m1]См. также: [ref]инфаркт миокарда[/ref][/m]' AS BLOB)),
(27, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] cholera[/c][/m][m1][trn]Острая кишечная инфекция с тяжёлым поносом и обезвоживанием.[/trn][/m][m2][ex][i]вспышка холеры[/i][/ex][/m]' AS BLOB)),
(28, CAST('[m1][p]м.[/p] [c gray][i]лат.[/i] cystitis[/c][/m][m1][trn]Воспаление мочевого пузыря.[/trn][/m][m2][ex][i]острый цистит[/i][/ex][/m]' AS BLOB)),
(29, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] eczema[/c][/m][m1][trn]Хроническое воспаление кожи с сыпью и зудом.[/trn][/m][m2][ex][i]обострение экземы[/i][/ex][/m][m1]См. также: [ref]аллергия[/ref][/m]' AS BLOB)),
(30, CAST('[m1][p]ж.[/p] [c gray][i]лат.[/i] ulcus ventriculi[/c][/m][m1][trn]Дефект слизистой оболочки желудка, возникающий при нарушении её защиты.[/trn][/m][m2][ex][i]обострение язвы[/i][/ex][/m][m1]См. также: [ref]гастрит[/ref][/m]' AS BLOB));

INSERT INTO search_items (docid, search_i_id, i_title) VALUES
(1, 1, '§а б с ц е с с ¶'),
(2, 2, '§а л л е р г и я ¶'),
(3, 3, '§а н г и н а ¶'),
(4, 4, '§а н е м и я ¶'),
(5, 5, '§а н т и б и о т и к ¶'),
(6, 6, '§а п п е н д и ц и т ¶'),
(7, 7, '§а р т р и т ¶'),
(8, 8, '§б р о н х и а л ь н а я ¶ ¶ а с т м а ¶'),
(9, 9, '§б р о н х и т ¶'),
(10, 10, '§в а к ц и н а ¶'),
(11, 11, '§г а с т р и т ¶'),
(12, 12, '§г и п е р т о н и я ¶'),
(13, 13, '§г р и п п ¶'),
(14, 14, '§д и а б е т ¶'),
(15, 15, '§и н с у л ь т ¶'),
(16, 16, '§и н ф а р к т ¶ ¶ м и о к а р д а ¶'),
(17, 17, '§к а р и е с ¶'),
(18, 18, '§м и г р е н ь ¶'),
(19, 19, '§н е в р а л г и я ¶'),
(20, 20, '§о т и т ¶'),
(21, 21, '§п н е в м о н и я ¶'),
(22, 22, '§п у л ь с ¶'),
(23, 23, '§р а х и т ¶'),
(24, 24, '§с е п с и с ¶'),
(25, 25, '§т а х и к а р д и я ¶'),
(26, 26, '§т р о м б ¶'),
(27, 27, '§х о л е р а ¶'),
(28, 28, '§ц и с т и т ¶'),
(29, 29, '§э к з е м а ¶'),
(30, 30, '§я з в а ¶ ¶ ж е л у д к а ¶');

-- Flags of items_info, recomputed for the items a change touches.

CREATE TRIGGER favorite_insert AFTER INSERT ON favorite BEGIN
    UPDATE items_info SET ii_fav = 1 WHERE ii_i_id = NEW.f_i_id;
END;
CREATE TRIGGER favorite_delete AFTER DELETE ON favorite BEGIN
    UPDATE items_info SET ii_fav = EXISTS (SELECT 1 FROM favorite WHERE f_i_id = ii_i_id) WHERE ii_i_id = OLD.f_i_id;
END;
CREATE TRIGGER favorite_update AFTER UPDATE OF f_i_id ON favorite BEGIN
    UPDATE items_info SET ii_fav = EXISTS (SELECT 1 FROM favorite WHERE f_i_id = ii_i_id) WHERE ii_i_id IN (OLD.f_i_id, NEW.f_i_id);
END;

CREATE TRIGGER note_insert AFTER INSERT ON note BEGIN
    UPDATE items_info SET ii_note = 1 WHERE ii_i_id = NEW.n_i_id;
END;
CREATE TRIGGER note_delete AFTER DELETE ON note BEGIN
    UPDATE items_info SET ii_note = EXISTS (SELECT 1 FROM note WHERE n_i_id = ii_i_id) WHERE ii_i_id = OLD.n_i_id;
END;
CREATE TRIGGER note_update AFTER UPDATE OF n_i_id ON note BEGIN
    UPDATE items_info SET ii_note = EXISTS (SELECT 1 FROM note WHERE n_i_id = ii_i_id) WHERE ii_i_id IN (OLD.n_i_id, NEW.n_i_id);
END;

CREATE TRIGGER edit_insert AFTER INSERT ON edit BEGIN
    UPDATE items_info SET ii_edited = 1 WHERE ii_i_id = NEW.e_i_id;
END;
CREATE TRIGGER edit_delete AFTER DELETE ON edit BEGIN
    UPDATE items_info SET ii_edited = EXISTS (SELECT 1 FROM edit WHERE e_i_id = ii_i_id) WHERE ii_i_id = OLD.e_i_id;
END;

CREATE TRIGGER bookmark_items_insert AFTER INSERT ON bookmark_items BEGIN
    UPDATE items_info SET
        ii_bm = (SELECT COUNT(*) FROM bookmark_items WHERE bi_i_id = ii_i_id),
        ii_bm_color = (SELECT b_color FROM bookmark_items JOIN bookmarks ON b_id = bi_b_id WHERE bi_i_id = ii_i_id ORDER BY bi_id DESC LIMIT 1)
    WHERE ii_i_id = NEW.bi_i_id;
END;
CREATE TRIGGER bookmark_items_delete AFTER DELETE ON bookmark_items BEGIN
    UPDATE items_info SET
        ii_bm = (SELECT COUNT(*) FROM bookmark_items WHERE bi_i_id = ii_i_id),
        ii_bm_color = (SELECT b_color FROM bookmark_items JOIN bookmarks ON b_id = bi_b_id WHERE bi_i_id = ii_i_id ORDER BY bi_id DESC LIMIT 1)
    WHERE ii_i_id = OLD.bi_i_id;
END;
CREATE TRIGGER bookmark_items_update AFTER UPDATE ON bookmark_items BEGIN
    UPDATE items_info SET
        ii_bm = (SELECT COUNT(*) FROM bookmark_items WHERE bi_i_id = ii_i_id),
        ii_bm_color = (SELECT b_color FROM bookmark_items JOIN bookmarks ON b_id = bi_b_id WHERE bi_i_id = ii_i_id ORDER BY bi_id DESC LIMIT 1)
    WHERE ii_i_id IN (OLD.bi_i_id, NEW.bi_i_id);
END;
-- A bookmark's colour reaches its items (also when a bookmark comes in after its items, as the upgrade copy does).
CREATE TRIGGER bookmarks_insert AFTER INSERT ON bookmarks BEGIN
    UPDATE items_info SET
        ii_bm_color = (SELECT b_color FROM bookmark_items JOIN bookmarks ON b_id = bi_b_id WHERE bi_i_id = ii_i_id ORDER BY bi_id DESC LIMIT 1)
    WHERE ii_i_id IN (SELECT bi_i_id FROM bookmark_items WHERE bi_b_id = NEW.b_id);
END;
CREATE TRIGGER bookmarks_update AFTER UPDATE OF b_color ON bookmarks BEGIN
    UPDATE items_info SET
        ii_bm_color = (SELECT b_color FROM bookmark_items JOIN bookmarks ON b_id = bi_b_id WHERE bi_i_id = ii_i_id ORDER BY bi_id DESC LIMIT 1)
    WHERE ii_i_id IN (SELECT bi_i_id FROM bookmark_items WHERE bi_b_id = NEW.b_id);
END;

-- A word the user adds (DatabaseHelper.addItem writes items_from_user only) becomes an item like the others:
-- items_info with ii_added = 1, its body in items (plain bytes: readers skip decompression for added items)
-- and its search title in search_items (getNextItemId takes MAX(search_i_id) + 1).
CREATE TRIGGER items_from_user_insert AFTER INSERT ON items_from_user BEGIN
    INSERT INTO items_info (ii_i_id, ii_i_title, ii_lang, ii_added) VALUES (NEW.iu_i_id, NEW.iu_title, NEW.iu_lang, 1);
    INSERT INTO items (i_id, i_body) VALUES (NEW.iu_i_id, NEW.iu_body);
    INSERT INTO search_items (docid, search_i_id, i_title) VALUES (NEW.iu_i_id, NEW.iu_i_id, NEW.iu_s_title);
END;
CREATE TRIGGER items_from_user_delete AFTER DELETE ON items_from_user BEGIN
    DELETE FROM items_info WHERE ii_i_id = OLD.iu_i_id AND ii_added = 1;
    DELETE FROM items WHERE i_id = OLD.iu_i_id;
    DELETE FROM search_items WHERE docid = OLD.iu_i_id;
END;
-- removeAddedItem deletes the items_info row of an added word.
CREATE TRIGGER items_info_delete AFTER DELETE ON items_info WHEN OLD.ii_added = 1 BEGIN
    DELETE FROM items_from_user WHERE iu_i_id = OLD.ii_i_id;
END;

PRAGMA user_version = 1;
VACUUM;
