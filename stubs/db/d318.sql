-- Stand-in for the two databases that DbAccessImpl writes to (they can't be had here): this
-- schema is loaded into both PostgreSQL databases, the primary (d318_primar) and the secondary
-- "XXHUB" (d318_secundar). Each function's inputs and OUT parameters follow the JDBC call that
-- DbAccessImpl prepares: PgJDBC maps the return value and each registered output, in order, onto
-- the OUT parameters, and passes the rest as inputs. OUT mesaj is the message, OUT severitate the
-- severity (0 = fine). The current declaration and section ids are kept per session
-- (set_config 'd318.*').

create schema if not exists d318_loader;
create schema if not exists dec_serv;

create table if not exists d318_loader.d318 (
  id_dedoc bigserial primary key, id_portal varchar, cod_final integer,
  an varchar, luna_inceput varchar, luna_sfarsit varchar, annual varchar, cui varchar, d_rec varchar,
  suma_control varchar, reference_number varchar, refunding_country_code varchar, language varchar,
  owner_name varchar, owner_type varchar, iban varchar, bic varchar, currency varchar,
  amount varchar, prorata varchar, declarant varchar, functie varchar);
create sequence if not exists d318_loader.seq_portal;
create table if not exists d318_loader.texte_portal (id_dedoc bigint, cod varchar, text varchar);
create table if not exists dec_serv.erori (
  id_dedoc bigint, cod varchar, mesaj varchar, moment timestamptz default now());

create table if not exists d318_loader.applicant (
  id_dedoc bigint references d318_loader.d318 on delete cascade,
  first_name varchar, street varchar, post_code varchar, telephone_number varchar, emailaddress varchar);
create table if not exists d318_loader.representative (
  id_dedoc bigint references d318_loader.d318 on delete cascade,
  first_name varchar, street varchar, post_code varchar, telephone_number varchar, email_address varchar,
  country_code varchar, issued_by varchar, representative_id varchar, identification_type varchar);
create table if not exists d318_loader.business_description (
  id_dedoc bigint references d318_loader.d318 on delete cascade,
  business_activity varchar, textual_description varchar, language varchar);
create table if not exists d318_loader.purchase_information (
  id bigserial primary key, id_dedoc bigint references d318_loader.d318 on delete cascade,
  simplified_invoice varchar, sequence_number varchar, reference_number varchar, issuing_date varchar,
  taxable_amount varchar, currency_ta varchar, vat_amount varchar, currency_va varchar,
  deductible_vat_amount varchar, currency_dva varchar, prorata_rate varchar);
create table if not exists d318_loader.eu_supplier (
  id_dedoc bigint references d318_loader.d318 on delete cascade,
  id_purchase bigint references d318_loader.purchase_information on delete cascade,
  first_name varchar, street varchar, vat_identification_number varchar, country_code varchar,
  telephone_number varchar, issued_by_vin varchar, tax_reference_number varchar);
create table if not exists d318_loader.goods_description_p (
  id_dedoc bigint references d318_loader.d318 on delete cascade,
  id_purchase bigint references d318_loader.purchase_information on delete cascade,
  code varchar, sub_code varchar, free_text varchar, language varchar);
create table if not exists d318_loader.import_information (
  id bigserial primary key, id_dedoc bigint references d318_loader.d318 on delete cascade,
  sequence_number varchar, reference_number varchar, reference_information varchar, issuing_date varchar,
  taxable_amount varchar, currency_ta varchar, vat_amount varchar, currency_va varchar,
  deductible_vat_amount varchar, currency_dva varchar, prorata_rate varchar);
create table if not exists d318_loader.supplier (
  id_dedoc bigint references d318_loader.d318 on delete cascade,
  id_import bigint references d318_loader.import_information on delete cascade,
  first_name varchar, street varchar, country_code varchar, telephone_number varchar);
create table if not exists d318_loader.goods_description_i (
  id_dedoc bigint references d318_loader.d318 on delete cascade,
  id_import bigint references d318_loader.import_information on delete cascade,
  code varchar, sub_code varchar, free_text varchar, language varchar);
create table if not exists d318_loader.ap_sp_decl_contrib (
  id_dedoc bigint references d318_loader.d318 on delete cascade,
  cui varchar, nume varchar, id_portal varchar);
-- DbAccessImpl updates it without a schema name
create table if not exists public.ro_documentcopy (
  id_dedoc bigint references d318_loader.d318 on delete cascade,
  file_type varchar, file_name varchar, file_description varchar, filecontent bytea);

create or replace function d318_loader.curent(nume varchar) returns bigint as $$
  select current_setting('d318.' || nume)::bigint
$$ language sql;

-- primara: inregistreaza declaratia si ii da un id
create or replace function d318_loader.insert_d318(
  p_an varchar, p_luna_inceput varchar, p_luna_sfarsit varchar, p_annual varchar, p_cui varchar,
  p_d_rec varchar, p_suma_control varchar, p_reference_number varchar, p_refunding_country_code varchar,
  p_language varchar, p_owner_name varchar, p_owner_type varchar, p_iban varchar, p_bic varchar,
  p_currency varchar, p_amount varchar, p_prorata varchar, p_declarant varchar, p_functie varchar,
  out mesaj varchar, out severitate integer, out id bigint) as $$
begin
  insert into d318_loader.d318 (an, luna_inceput, luna_sfarsit, annual, cui, d_rec, suma_control,
    reference_number, refunding_country_code, language, owner_name, owner_type, iban, bic, currency,
    amount, prorata, declarant, functie)
  values (p_an, p_luna_inceput, p_luna_sfarsit, p_annual, p_cui, p_d_rec, p_suma_control,
    p_reference_number, p_refunding_country_code, p_language, p_owner_name, p_owner_type, p_iban, p_bic,
    p_currency, p_amount, p_prorata, p_declarant, p_functie)
  returning id_dedoc into id;
  perform set_config('d318.id_dedoc', id::text, false);
  severitate := 0;
end $$ language plpgsql;

-- secundara: inregistreaza declaratia sub id-ul primit si ii da un id de portal
create or replace function d318_loader.insert_d318(
  p_an varchar, p_luna_inceput varchar, p_luna_sfarsit varchar, p_annual varchar, p_cui varchar,
  p_d_rec varchar, p_suma_control varchar, p_reference_number varchar, p_refunding_country_code varchar,
  p_language varchar, p_owner_name varchar, p_owner_type varchar, p_iban varchar, p_bic varchar,
  p_currency varchar, p_amount varchar, p_prorata varchar, p_declarant varchar, p_functie varchar,
  p_id_dedoc bigint, out mesaj varchar, out severitate integer, out o_id_portal varchar) as $$
begin
  o_id_portal := 'RO318-' || nextval('d318_loader.seq_portal');
  insert into d318_loader.d318 (id_dedoc, id_portal, an, luna_inceput, luna_sfarsit, annual, cui, d_rec,
    suma_control, reference_number, refunding_country_code, language, owner_name, owner_type, iban, bic,
    currency, amount, prorata, declarant, functie)
  values (p_id_dedoc, o_id_portal, p_an, p_luna_inceput, p_luna_sfarsit, p_annual, p_cui, p_d_rec,
    p_suma_control, p_reference_number, p_refunding_country_code, p_language, p_owner_name, p_owner_type,
    p_iban, p_bic, p_currency, p_amount, p_prorata, p_declarant, p_functie);
  perform set_config('d318.id_dedoc', p_id_dedoc::text, false);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.validari_finale(
  out mesaj varchar, out severitate integer, out exista_pdf varchar) as $$
begin
  if coalesce(current_setting('d318.id_dedoc', true), '') = '' then
    mesaj := 'declaratia nu a fost inregistrata';
    severitate := 4;
  else
    severitate := 0;
    exista_pdf := 'N';
  end if;
end $$ language plpgsql;

create or replace function d318_loader.insertidportal(p_cod varchar, p_text varchar) returns varchar as $$
begin
  insert into d318_loader.texte_portal values (d318_loader.curent('id_dedoc'), p_cod, p_text);
  return null;
end $$ language plpgsql;

create or replace function d318_loader.end_declaratie(
  p_cod integer, out mesaj varchar, out severitate integer) as $$
begin
  update d318_loader.d318 set cod_final = p_cod where id_dedoc = d318_loader.curent('id_dedoc');
  severitate := 0;
end $$ language plpgsql;

create or replace function dec_serv.insert_error_auto(p_cod varchar, p_mesaj varchar) returns varchar as $$
begin
  insert into dec_serv.erori (id_dedoc, cod, mesaj)
  values (nullif(current_setting('d318.id_dedoc', true), '')::bigint, p_cod, p_mesaj);
  return null;
end $$ language plpgsql;

create or replace function d318_loader.delete_all(
  p_id_dedoc bigint, out mesaj varchar, out severitate integer) as $$
begin
  delete from d318_loader.d318 where id_dedoc = p_id_dedoc;
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_applicant(
  p_first_name varchar, p_street varchar, p_post_code varchar, p_telephone_number varchar,
  p_emailaddress varchar, out mesaj varchar, out severitate integer) as $$
begin
  insert into d318_loader.applicant values (d318_loader.curent('id_dedoc'),
    p_first_name, p_street, p_post_code, p_telephone_number, p_emailaddress);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_representative(
  p_first_name varchar, p_street varchar, p_post_code varchar, p_telephone_number varchar,
  p_email_address varchar, p_country_code varchar, p_issued_by varchar, p_representative_id varchar,
  p_identification_type varchar, out mesaj varchar, out severitate integer) as $$
begin
  insert into d318_loader.representative values (d318_loader.curent('id_dedoc'),
    p_first_name, p_street, p_post_code, p_telephone_number, p_email_address, p_country_code,
    p_issued_by, p_representative_id, p_identification_type);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_businessdescription(
  p_business_activity varchar, p_textual_description varchar, p_language varchar,
  out mesaj varchar, out severitate integer) as $$
begin
  insert into d318_loader.business_description values (d318_loader.curent('id_dedoc'),
    p_business_activity, p_textual_description, p_language);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_purchaseinformation(
  p_simplified_invoice varchar, p_sequence_number varchar, p_reference_number varchar,
  p_issuing_date varchar, p_taxable_amount varchar, p_currency_ta varchar, p_vat_amount varchar,
  p_currency_va varchar, p_deductible_vat_amount varchar, p_currency_dva varchar, p_prorata_rate varchar,
  out mesaj varchar, out severitate integer) as $$
declare
  v_id bigint;
begin
  insert into d318_loader.purchase_information (id_dedoc, simplified_invoice, sequence_number,
    reference_number, issuing_date, taxable_amount, currency_ta, vat_amount, currency_va,
    deductible_vat_amount, currency_dva, prorata_rate)
  values (d318_loader.curent('id_dedoc'), p_simplified_invoice, p_sequence_number, p_reference_number,
    p_issuing_date, p_taxable_amount, p_currency_ta, p_vat_amount, p_currency_va,
    p_deductible_vat_amount, p_currency_dva, p_prorata_rate)
  returning id into v_id;
  perform set_config('d318.id_purchase', v_id::text, false);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_eusupplier(
  p_first_name varchar, p_street varchar, p_vat_identification_number varchar, p_country_code varchar,
  p_telephone_number varchar, p_issued_by_vin varchar, p_tax_reference_number varchar,
  out mesaj varchar, out severitate integer) as $$
begin
  insert into d318_loader.eu_supplier values (d318_loader.curent('id_dedoc'),
    d318_loader.curent('id_purchase'), p_first_name, p_street, p_vat_identification_number,
    p_country_code, p_telephone_number, p_issued_by_vin, p_tax_reference_number);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_goodsdescriptionp(
  p_code varchar, p_sub_code varchar, p_free_text varchar, p_language varchar,
  out mesaj varchar, out severitate integer) as $$
begin
  insert into d318_loader.goods_description_p values (d318_loader.curent('id_dedoc'),
    d318_loader.curent('id_purchase'), p_code, p_sub_code, p_free_text, p_language);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_importinformation(
  p_sequence_number varchar, p_reference_number varchar, p_reference_information varchar,
  p_issuing_date varchar, p_taxable_amount varchar, p_currency_ta varchar, p_vat_amount varchar,
  p_currency_va varchar, p_deductible_vat_amount varchar, p_currency_dva varchar, p_prorata_rate varchar,
  out mesaj varchar, out severitate integer) as $$
declare
  v_id bigint;
begin
  insert into d318_loader.import_information (id_dedoc, sequence_number, reference_number,
    reference_information, issuing_date, taxable_amount, currency_ta, vat_amount, currency_va,
    deductible_vat_amount, currency_dva, prorata_rate)
  values (d318_loader.curent('id_dedoc'), p_sequence_number, p_reference_number, p_reference_information,
    p_issuing_date, p_taxable_amount, p_currency_ta, p_vat_amount, p_currency_va,
    p_deductible_vat_amount, p_currency_dva, p_prorata_rate)
  returning id into v_id;
  perform set_config('d318.id_import', v_id::text, false);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_supplier(
  p_first_name varchar, p_street varchar, p_country_code varchar, p_telephone_number varchar,
  out mesaj varchar, out severitate integer) as $$
begin
  insert into d318_loader.supplier values (d318_loader.curent('id_dedoc'),
    d318_loader.curent('id_import'), p_first_name, p_street, p_country_code, p_telephone_number);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_goodsdescriptioni(
  p_code varchar, p_sub_code varchar, p_free_text varchar, p_language varchar,
  out mesaj varchar, out severitate integer) as $$
begin
  insert into d318_loader.goods_description_i values (d318_loader.curent('id_dedoc'),
    d318_loader.curent('id_import'), p_code, p_sub_code, p_free_text, p_language);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_documentcopy(
  p_file_type varchar, p_file_name varchar, p_file_description varchar,
  out mesaj varchar, out severitate integer) as $$
begin
  insert into public.ro_documentcopy (id_dedoc, file_type, file_name, file_description)
  values (d318_loader.curent('id_dedoc'), p_file_type, p_file_name, p_file_description);
  severitate := 0;
end $$ language plpgsql;

create or replace function d318_loader.insert_apspdeclcontrib(
  p_cui varchar, p_nume varchar, p_id_portal varchar, out mesaj varchar, out severitate integer) as $$
begin
  insert into d318_loader.ap_sp_decl_contrib values (d318_loader.curent('id_dedoc'), p_cui, p_nume, p_id_portal);
  severitate := 0;
end $$ language plpgsql;
